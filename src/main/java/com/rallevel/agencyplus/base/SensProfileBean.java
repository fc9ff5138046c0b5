/*
 * Serializable holder for user profile fields, with plain getters and setters and a toString that
 * prints every field.
 */
package com.rallevel.agencyplus.base;

import java.io.Serializable;

public class SensProfileBean implements Serializable {
    /**
     * A fixed value, so serialized instances remain readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -4861208250359689775L;
    private String user_name;
    private String mobile;
    private long wu_ou_id;
    private String wu_ou_name;
    private long dept_id;
    private String dept_name;
    private String user_type;
    private String dbid;
    /**
     * Defaults to "是", and full_name defaults to an empty string; the other fields start as null
     * or 0 until they are set.
     */
    private String is_yzg_user = "是";
    private String full_name = "";

    /**
     * getUsername and setUsername use the same user_name field as getUser_name and setUser_name,
     * so both pairs read and write one value.
     */
    public String getUsername() {
        return user_name;
    }

    public String getMobile() {
        return mobile;
    }

    public long getWu_ou_id() {
        return wu_ou_id;
    }

    public String getWu_ou_name() {
        return wu_ou_name;
    }

    public long getDept_id() {
        return dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUsername(String user_name) {
        this.user_name = user_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setWu_ou_id(long wu_ou_id) {
        this.wu_ou_id = wu_ou_id;
    }

    public void setWu_ou_name(String wu_ou_name) {
        this.wu_ou_name = wu_ou_name;
    }

    public void setDept_id(long dept_id) {
        this.dept_id = dept_id;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getIs_yzg_user() {
        return is_yzg_user;
    }

    public void setIs_yzg_user(String is_yzg_user) {
        this.is_yzg_user = is_yzg_user;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getFull_name() {
        return full_name;
    }

    @Override
    public String toString() {
        // String fields are printed quoted, and as null when unset; the two long fields are
        // printed unquoted, for example wu_ou_id=0 before it is set.
        return "SensProfileBean{" +
                "user_name='" + user_name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", wu_ou_id=" + wu_ou_id +
                ", wu_ou_name='" + wu_ou_name + '\'' +
                ", dept_id=" + dept_id +
                ", dept_name='" + dept_name + '\'' +
                ", user_type='" + user_type + '\'' +
                ", dbid='" + dbid + '\'' +
                ", is_yzg_user='" + is_yzg_user + '\'' +
                ", full_name='" + full_name + '\'' +
                '}';
    }
}
