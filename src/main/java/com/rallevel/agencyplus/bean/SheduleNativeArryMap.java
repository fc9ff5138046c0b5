/*
 * Wraps a ScheduleSrryNativeMap in a public NativeMap field; its accessors use the name
 * scheduleSrryNativeMap instead.
 */
package com.rallevel.agencyplus.bean;

public class SheduleNativeArryMap {
    public ScheduleSrryNativeMap NativeMap;

    public ScheduleSrryNativeMap getScheduleSrryNativeMap() {
        return NativeMap;
    }

    public void setScheduleSrryNativeMap(ScheduleSrryNativeMap scheduleSrryNativeMap) {
        NativeMap = scheduleSrryNativeMap;
    }
}
