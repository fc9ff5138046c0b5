package com.rallevel.agencyplus.event;

/**
 * Description:退出应用事件
 */
public class ExitEvent {
}
