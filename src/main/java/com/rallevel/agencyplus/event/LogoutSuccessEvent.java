package com.rallevel.agencyplus.event;

/**
 * Description:登出事件
 */
public class LogoutSuccessEvent {
}
