/*
 * A key plus an untyped value. value is an Object, so callers must check its runtime type before
 * casting it.
 */
package com.rallevel.agencyplus.bean;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;

/**
 * H5 读写本地存储时传来的键值（读取时只用 key）
 */
public class ValueBean implements NoProGuard, Serializable {

    private String key;
    private Object value;

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
