/*
 * Wraps one ScheduleParmeBean in a public field named NativeMap, reachable directly or through the
 * getter and setter.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

/**
 * 描述  用于让日志跳转日程提交的bean重构
 */
public class SheduleNativeMap implements Serializable {

    public ScheduleParmeBean NativeMap;

    public ScheduleParmeBean getNativeMap() {
        return NativeMap;
    }

    public void setNativeMap(ScheduleParmeBean nativeMap) {
        NativeMap = nativeMap;
    }
}
