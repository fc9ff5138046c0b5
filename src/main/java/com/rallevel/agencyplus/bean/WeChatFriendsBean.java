/*
 * Holds one customer record: name and mobile, project, filing time, appointment date, person and
 * phone, the agent and their store, the bd specialist, a second store name, a sale name, a guide
 * phone and a group name. Every field starts as an empty string, so getters return "" rather than
 * null unless a setter was given null. Dates and times are kept as strings exactly as set, with no
 * parsing. toString covers only the first eleven fields.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

public class WeChatFriendsBean implements Serializable {
    //客户名称
    private String customerName = "";
    //客户手机
    private String customerMobile = "";
    //项目名称
    private String projectName = "";
    //客户报备时间
    private String filingTimeStr = "";
    //预约到访时间
    private String appointDate = "";
    //预约人
    private String appointPerson = "";
    //预约人电话
    private String appointPhone = "";
    //客户经纪人名称
    private String agencyName = "";
    //客户经纪人手机号
    private String agencyMobile = "";
    //经纪人门店名称
    private String storeName = "";
    //bd专员
    private String bdSpecialist = "";

    //门店名称
    private String agencyStoreName = "";

    private String projectSaleName = "";

    /**
     * agencyStoreName is a separate field from storeName; each is set and read on its own.
     */
    public String getAgencyStoreName() {
        return agencyStoreName;
    }

    public void setAgencyStoreName(String agencyStoreName) {
        this.agencyStoreName = agencyStoreName;
    }

    public String getProjectSaleName() {
        return projectSaleName;
    }

    public void setProjectSaleName(String projectSaleName) {
        this.projectSaleName = projectSaleName;
    }

    /**
     * guideMobile and buildName are declared below their accessors. Field initializers run at
     * construction whatever their position in the class, so these getters also start at "".
     */
    public String getGuideMobile() {
        return guideMobile;
    }

    public void setGuideMobile(String guideMobile) {
        this.guideMobile = guideMobile;
    }

    //联系电话
    private String guideMobile = "";

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    //组团名称
    private String buildName = "";

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getFilingTimeStr() {
        return filingTimeStr;
    }

    public void setFilingTimeStr(String filingTimeStr) {
        this.filingTimeStr = filingTimeStr;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(String appointDate) {
        this.appointDate = appointDate;
    }

    public String getAppointPerson() {
        return appointPerson;
    }

    public void setAppointPerson(String appointPerson) {
        this.appointPerson = appointPerson;
    }

    public String getAppointPhone() {
        return appointPhone;
    }

    public void setAppointPhone(String appointPhone) {
        this.appointPhone = appointPhone;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getAgencyMobile() {
        return agencyMobile;
    }

    public void setAgencyMobile(String agencyMobile) {
        this.agencyMobile = agencyMobile;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getBdSpecialist() {
        return bdSpecialist;
    }

    public void setBdSpecialist(String bdSpecialist) {
        this.bdSpecialist = bdSpecialist;
    }

    @Override
    public String toString() {
        // Prints the eleven fields from customerName to bdSpecialist. agencyStoreName,
        // projectSaleName, guideMobile and buildName do not appear, so output built from it shows
        // nothing of them.
        return "WeChatFriendsBean{" +
                "customerName='" + customerName + '\'' +
                ", customerMobile='" + customerMobile + '\'' +
                ", projectName='" + projectName + '\'' +
                ", filingTimeStr='" + filingTimeStr + '\'' +
                ", appointDate='" + appointDate + '\'' +
                ", appointPerson='" + appointPerson + '\'' +
                ", appointPhone='" + appointPhone + '\'' +
                ", agencyName='" + agencyName + '\'' +
                ", agencyMobile='" + agencyMobile + '\'' +
                ", storeName='" + storeName + '\'' +
                ", bdSpecialist='" + bdSpecialist + '\'' +
                '}';
    }
}
