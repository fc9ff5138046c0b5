package com.rallevel.agencyplus.event;

/**
 *同意协议事件
 */
public class UserAgreePrivacyEvent {
}
