/*
 * Carries one strong-reminder record returned by a request: the customer and project it concerns,
 * the reception status and times, the customer's source and type, and two people, the allocating
 * staff member and the assigned staff member, each with a name, code, mobile, icon URL and staff
 * id. No method reads or writes the fields, so they can only be filled through deserialization or
 * reflection, and toString is the only way the class exposes them.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

/**
 * Description: 强提醒接口返回实体类
 */

public class ForceTipBean implements Serializable {
    private String poolId;
    private String customerId;
    private String customerName;
    private String sex;
    private String mobile;
    private String projectId;
    private String projectName;
    private String receiveStatus;
    /**
     * visitTime and startTime are longs while endTime is a string, so endTime has to be parsed
     * before the three times can be compared.
     */
    private long visitTime;
    private long startTime;
    private String endTime;
    private String source;
    private String customerType;
    private String receiveType;
    private String allocateName;//分配人name
    private String allocateCode;//分配人编号
    private String allocateMobile;
    private String allocateIconUrl;
    private String allocateStaffId;
    private String staffMobile;
    private String staffCode;
    private String staffIconUrl;
    private String staffId;
    private String staffName;

    /**
     * Prints every field, with strings quoted and the two long times unquoted.
     */
    @Override
    public String toString() {
        return "ForceTipBean{" +
                "poolId='" + poolId + '\'' +
                ", customerId='" + customerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", sex='" + sex + '\'' +
                ", mobile='" + mobile + '\'' +
                ", projectId='" + projectId + '\'' +
                ", projectName='" + projectName + '\'' +
                ", receiveStatus='" + receiveStatus + '\'' +
                ", visitTime=" + visitTime +
                ", startTime=" + startTime +
                ", endTime='" + endTime + '\'' +
                ", source='" + source + '\'' +
                ", customerType='" + customerType + '\'' +
                ", receiveType='" + receiveType + '\'' +
                ", allocateName='" + allocateName + '\'' +
                ", allocateCode='" + allocateCode + '\'' +
                ", allocateMobile='" + allocateMobile + '\'' +
                ", allocateIconUrl='" + allocateIconUrl + '\'' +
                ", allocateStaffId='" + allocateStaffId + '\'' +
                ", staffMobile='" + staffMobile + '\'' +
                ", staffCode='" + staffCode + '\'' +
                ", staffIconUrl='" + staffIconUrl + '\'' +
                ", staffId='" + staffId + '\'' +
                ", staffName='" + staffName + '\'' +
                '}';
    }
}
