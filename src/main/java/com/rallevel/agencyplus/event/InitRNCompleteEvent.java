package com.rallevel.agencyplus.event;

/**
 *初始化RN事件
 */
public class InitRNCompleteEvent {
}
