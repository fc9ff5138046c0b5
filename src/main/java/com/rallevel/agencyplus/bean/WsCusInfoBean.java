/*
 * Holds one customer entry for the workspace: pool, customer and project ids and names, receive
 * status and type, source and customer type, and four time values. It also holds the allocating
 * person's name, code, mobile, icon and staff id, the assigned staff member's mobile, code, icon,
 * id and name, and the register person's name and code. Only path has a setter; every other field
 * has a getter alone, so path is the only value this class's methods let a caller change. String
 * fields read null and long fields read 0 until filled.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

/**
 * 工作台客户信息
 */

public class WsCusInfoBean implements Serializable {

    /**
     * The only field with both a setter and a getter, so a caller can attach or replace it after
     * the other values are in place.
     */
    private String path;
    private String poolId;
    private String customerId;
    private String customerName;
    private String sex;
    private String mobile;
    private String projectId;
    private String projectName;
    private String receiveStatus;
    /**
     * visitTime, startTime, sysTime and endTime are raw longs returned unchanged. The class
     * applies no unit and no ordering check between them.
     */
    private long visitTime;
    private long startTime;
    private long sysTime;
    private long endTime;
    private String source;
    private String customerType;
    private String receiveType;
    private String allocateName;
    private String allocateCode;
    private String allocateMobile;
    private String allocateIconUrl;
    /**
     * allocateStaffId belongs to the allocate group and is a separate value from staffId.
     */
    private String allocateStaffId;
    private String staffMobile;
    private String staffCode;
    private String staffIconUrl;
    private String staffId;
    private String staffName;//经纪人名字
    private String registerName;//报备人员
    private String registerCode;//报备人员编码


    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getPoolId() {
        return poolId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getReceiveStatus() {
        return receiveStatus;
    }

    public long getVisitTime() {
        return visitTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getSource() {
        return source;
    }

    public String getCustomerType() {
        return customerType;
    }

    public String getReceiveType() {
        return receiveType;
    }

    public String getAllocateName() {
        return allocateName;
    }

    public String getAllocateCode() {
        return allocateCode;
    }

    public String getAllocateMobile() {
        return allocateMobile;
    }

    public String getAllocateIconUrl() {
        return allocateIconUrl;
    }

    public String getAllocateStaffId() {
        return allocateStaffId;
    }

    public String getStaffMobile() {
        return staffMobile;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public String getStaffIconUrl() {
        return staffIconUrl;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public long getSysTime() {
        return sysTime;
    }

    public String getRegisterName() {
        return registerName;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    @Override
    public String toString() {
        // Prints all twenty-eight fields in declaration order. Longs appear as bare numbers,
        // strings appear in quotes, and null strings show as null.
        return "WsCusInfoBean{" +
                "path='" + path + '\'' +
                ", poolId='" + poolId + '\'' +
                ", customerId='" + customerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", sex='" + sex + '\'' +
                ", mobile='" + mobile + '\'' +
                ", projectId='" + projectId + '\'' +
                ", projectName='" + projectName + '\'' +
                ", receiveStatus='" + receiveStatus + '\'' +
                ", visitTime=" + visitTime +
                ", startTime=" + startTime +
                ", sysTime=" + sysTime +
                ", endTime=" + endTime +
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
                ", registerName='" + registerName + '\'' +
                ", registerCode='" + registerCode + '\'' +
                '}';
    }
}
