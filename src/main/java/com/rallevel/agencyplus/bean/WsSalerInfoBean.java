/*
 * A serializable data holder for one staff member's record: pool, staff identity, contact,
 * project, receive status, time window, sort order and department, all kept as strings. Values
 * come in through the no-arg constructor plus the setters, or through the one-argument constructor
 * that fills only tip. The getters hand values back unchanged, and toString prints every field.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

public class WsSalerInfoBean implements Serializable {
    /**
     * This is the only field the one-argument constructor sets; every other field stays null until
     * its setter is called.
     */
    private  String tip;
    private String poolId;
    private String staffId;
    private String staffName;
    private String staffIconUrl;
    private String staffCode;
    private String staffMobile;
    private String sex;
    private String projectId;
    private String projectName;
    private String receiveStatus;
    /**
     * Start and end times are stored exactly as given, with no parsing or range check, so an end
     * before a start is accepted.
     */
    private String startTime;
    private String endTime;
    /**
     * The ordering value is held as a string, so a numeric sort must convert it first; compared as
     * text, "10" sorts before "9".
     */
    private String sortNum;
    private String deptName;//部门 名称

    /**
     * The no-arg constructor leaves every field null, and the setters fill them afterwards.
     */
    public WsSalerInfoBean(){}

    public WsSalerInfoBean(String tip){
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }

    public String getPoolId() { return poolId;}

    public String getStaffId() {
        return staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffIconUrl() {
        return staffIconUrl;
    }

    public String getStaffCode() { return staffCode;}

    public String getStaffMobile() {
        return staffMobile;
    }

    public String getSex() {
        return sex;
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

    public String getStartTime() { return startTime;}

    public String getEndTime() { return endTime;}

    public String getSortNum() {
        return sortNum;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setPoolId(String poolId) { this.poolId = poolId;}

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setStaffIconUrl(String staffIconUrl) {
        this.staffIconUrl = staffIconUrl;
    }

    public void setStaffCode(String staffCode) { this.staffCode = staffCode;}

    public void setStaffMobile(String staffMobile) {
        this.staffMobile = staffMobile;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setReceiveStatus(String receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setStartTime(String startTime) { this.startTime = startTime;}

    public void setEndTime(String endTime) { this.endTime = endTime;}

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public String getDeptName() {
        return deptName;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, with deptName last. String concatenation turns a
        // null field into the text null, so an unset tip prints as tip='null'. The output includes
        // staffMobile, so the contact number appears as plain text.
        return "WsSalerInfoBean{" +
                "tip='" + tip + '\'' +
                ", poolId='" + poolId + '\'' +
                ", staffId='" + staffId + '\'' +
                ", staffName='" + staffName + '\'' +
                ", staffIconUrl='" + staffIconUrl + '\'' +
                ", staffCode='" + staffCode + '\'' +
                ", staffMobile='" + staffMobile + '\'' +
                ", sex='" + sex + '\'' +
                ", projectId='" + projectId + '\'' +
                ", projectName='" + projectName + '\'' +
                ", receiveStatus='" + receiveStatus + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", sortNum='" + sortNum + '\'' +
                ", deptName='" + deptName + '\'' +
                '}';
    }
}
