/*
 * A read-only holder of one integer version number, with no setter.
 */
package com.rallevel.agencyplus.module.bean;

/**
 * /version.json 返回的版本号
 */
public class CheckUpdateBean {
    private int versionNum;

    public int getVersionNum() {
        return versionNum;
    }
}
