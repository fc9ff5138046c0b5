package com.rallevel.agencyplus.event;

/**
 * Description:请求成功事件
 */
public class GetSysConfigSuccessEvent {
}
