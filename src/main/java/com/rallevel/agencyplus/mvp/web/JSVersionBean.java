/*
 * Holds the installed version code and name as strings, set only through the two setters; with no
 * getters, the fields are reached only by field-level mapping.
 */
package com.rallevel.agencyplus.mvp.web;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;

/**
 * 回传给 H5 的安装版本信息
 */
public class JSVersionBean implements NoProGuard, Serializable {

    private String versionCode;
    private String versionName;

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
