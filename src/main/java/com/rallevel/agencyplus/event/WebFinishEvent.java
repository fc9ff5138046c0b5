package com.rallevel.agencyplus.event;

/**
 * Description:Web终止事件
 */
public class WebFinishEvent {
}
