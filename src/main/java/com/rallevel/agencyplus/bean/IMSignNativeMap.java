/*
 * Wraps one IMSignBean in a public field named NativeMap, reachable directly or through the getter
 * and setter.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

public class IMSignNativeMap implements Serializable {
    public IMSignBean NativeMap;

    public IMSignBean getNativeMap() {
        return NativeMap;
    }

    public void setNativeMap(IMSignBean nativeMap) {
        NativeMap = nativeMap;
    }
}
