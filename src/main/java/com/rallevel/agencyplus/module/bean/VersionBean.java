/*
 * Carries one version record: describe, remark, number, name, app type, publish time, update URL
 * and a forced-update flag. Setters store values unchanged. All string getters except getDescribe
 * pass their field through checkEmpty, so callers get "" for any value CommonUtils.isEmpty flags
 * as empty.
 */
package com.rallevel.agencyplus.module.bean;

import com.rallevel.assistproject.utils.CommonUtils;

public class VersionBean {
    private String describe;
    private String remark;
    private String versionNum;
    private String versionName;
    private String appType;
    private long publishTime;
    private String updateUrl;
    private String isForecdUpdate;

    /**
     * Unlike the other string getters this one is not filtered, so it returns null if describe was
     * never set.
     */
    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getRemark() {
        return checkEmpty(remark);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVersionNum() {
        return checkEmpty(versionNum);
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getVersionName() {
        return checkEmpty(versionName);
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAppType() {
        return checkEmpty(appType);
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getUpdateUrl() {
        return checkEmpty(updateUrl);
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getIsForecdUpdate() {
        return checkEmpty(isForecdUpdate);
    }

    public void setIsForecdUpdate(String isForecdUpdate) {
        this.isForecdUpdate = isForecdUpdate;
    }

    /**
     * Returns "" when CommonUtils.isEmpty flags the value as empty and the value itself otherwise;
     * each filtered getter relies on it.
     */
    public String checkEmpty(String msg) {
        return CommonUtils.isEmpty(msg) ? "" : msg;
    }

    /**
     * Prints the raw fields rather than the getters, so an unset string shows as null here;
     * describe and remark are left out.
     */
    @Override
    public String toString() {
        return "VersionBean{" +
                "appType='" + appType + '\'' +
                ", versionNum='" + versionNum + '\'' +
                ", versionName='" + versionName + '\'' +
                ", publishTime=" + publishTime +
                ", updateUrl='" + updateUrl + '\'' +
                ", isForecdUpdate='" + isForecdUpdate + '\'' +
                '}';
    }
}
