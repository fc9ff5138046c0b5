/*
 * Describes an app release as read-only data: version number and name, update and full-package
 * URLs, remark, description, publish time, a forced-update flag and a whole-or-increment marker.
 * The class has getters only, and isForecdUpdate turns the stored flag string into a boolean.
 */
package com.rallevel.agencyplus.bean;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;

public class VersionBean implements NoProGuard, Serializable {
    private static final long serialVersionUID = -4839913401347631188L;
    private String versionNum;
    private String updateUrl;
    private String versionName;
    private String remark;
    private String publishTime;
    private String description;
    private String isForecdUpdate;
    /**
     * A plain int, so it reads 0 when no value was given; the class does not interpret it.
     */
    private int wholeOrIncrement;
    private String wholeUrl;

    public String getVersionNum() {
        return versionNum;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getRemark() {
        return remark;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getDescription() {
        return description;
    }

    /**
     * True only when the stored flag is exactly "Y". Values such as "y", "N", "" or null all give
     * false, because equals is called on the literal.
     */
    public boolean isForecdUpdate() {
        return "Y".equals(isForecdUpdate);
    }

    public int getWholeOrIncrement() {
        return wholeOrIncrement;
    }

    public String getWholeUrl() {
        return wholeUrl;
    }

    @Override
    public String toString() {
        return "VersionBean{" +
                "versionNum='" + versionNum + '\'' +
                ", updateUrl='" + updateUrl + '\'' +
                ", versionName='" + versionName + '\'' +
                ", remark='" + remark + '\'' +
                ", publishTime='" + publishTime + '\'' +
                ", description='" + description + '\'' +
                ", isForecdUpdate='" + isForecdUpdate + '\'' +
                ", wholeOrIncrement=" + wholeOrIncrement +
                ", wholeUrl='" + wholeUrl + '\'' +
                '}';
    }
}
