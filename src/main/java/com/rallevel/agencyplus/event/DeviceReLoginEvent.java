package com.rallevel.agencyplus.event;

/**
 * Description:设备异常事件
 */
public class DeviceReLoginEvent {
}
