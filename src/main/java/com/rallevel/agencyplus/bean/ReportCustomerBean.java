/*
 * Read-only record of the customer a page is opened for: custName, custId and mobile, plus from,
 * projectId, cityName, link, sourceType, intentionLevelType and groupId. All ten fields are
 * strings with getters only. Any field not supplied stays null, so callers must check before use.
 */
package com.rallevel.agencyplus.bean;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;

/**
 * H5 打开报备 / 认筹 / 交易管理页面时传来的客户信息
 */
public class ReportCustomerBean implements NoProGuard, Serializable {

    private String custName;
    private String custId;
    private String mobile;
    private String from;
    private String projectId;
    private String cityName;
    private String link;
    private String sourceType;
    private String intentionLevelType;
    private String groupId;

    public String getCustName() {
        return custName;
    }

    public String getCustId() {
        return custId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFrom() {
        return from;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLink() {
        return link;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getIntentionLevelType() {
        return intentionLevelType;
    }

    public String getGroupId() {
        return groupId;
    }
}
