/*
 * Builds the user record handed to the page from a UserBean. The static from copies twelve fields
 * one by one through setters. authorization, defaultBuildName and defaultProjectCode are left for
 * callers to set afterwards. The class has setters but no getters, so a filled object can only be
 * inspected here through toString.
 */
package com.rallevel.agencyplus.bean;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;
import java.util.List;

/**
 * 给 H5 的用户信息（旧版 H5 的 userInfo 字段名），由 UserBean 拷贝而来
 */
public class OldUserBean implements NoProGuard, Serializable {

    /**
     * A primitive long, so an unset userId prints as 0 rather than null.
     */
    private long userId;
    private String userName;
    private String mobile;
    private List<String> roleIds;
    private OrganBean organ;
    private String displayName;
    private String defaultRoleId;
    private String defaultRoleCode;
    private String defaultRoleName;
    private String bizLineCode;
    private String dbid;
    private String oaSign;
    /**
     * authorization, defaultBuildName and defaultProjectCode are not filled by from; they stay
     * null until their own setters are called.
     */
    private String authorization;
    private String defaultBuildName;
    private String defaultProjectCode;

    /** H5 的 getUserInfo 给的字段 */
    public static OldUserBean from(UserBean userBean) {
        // userBean must not be null, since its getters are called directly. setRoleIds and
        // setOrgan store whatever references the getters return, without copying them.
        OldUserBean oldUserBean = new OldUserBean();
        oldUserBean.setUserId(userBean.getUserId());
        oldUserBean.setUserName(userBean.getUserName());
        oldUserBean.setMobile(userBean.getMobile());
        oldUserBean.setRoleIds(userBean.getRoleIds());
        oldUserBean.setOrgan(userBean.getOrgan());
        oldUserBean.setDisplayName(userBean.getDisplayName());
        oldUserBean.setDefaultRoleId(userBean.getDefaultRoleId());
        oldUserBean.setDefaultRoleCode(userBean.getDefaultRoleCode());
        oldUserBean.setDefaultRoleName(userBean.getDefaultRoleName());
        oldUserBean.setBizLineCode(userBean.getBizLineCode());
        oldUserBean.setDbid(userBean.getDbid());
        oldUserBean.setOaSign(userBean.getOaSign());
        // Returns a fresh object on each call; the three fields that are not copied are still null
        // at this point.
        return oldUserBean;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
    }

    public void setOrgan(OrganBean organ) {
        this.organ = organ;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDefaultRoleId(String defaultRoleId) {
        this.defaultRoleId = defaultRoleId;
    }

    public void setDefaultRoleCode(String defaultRoleCode) {
        this.defaultRoleCode = defaultRoleCode;
    }

    public void setDefaultRoleName(String defaultRoleName) {
        this.defaultRoleName = defaultRoleName;
    }

    public void setBizLineCode(String bizLineCode) {
        this.bizLineCode = bizLineCode;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public void setOaSign(String oaSign) {
        this.oaSign = oaSign;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setDefaultBuildName(String defaultBuildName) {
        this.defaultBuildName = defaultBuildName;
    }

    public void setDefaultProjectCode(String defaultProjectCode) {
        this.defaultProjectCode = defaultProjectCode;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields. With no getters in the class, this is the way to view a filled
        // object, for example in logs.
        return "OldUserBean{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", roleIds=" + roleIds +
                ", organ=" + organ +
                ", displayName='" + displayName + '\'' +
                ", defaultRoleId='" + defaultRoleId + '\'' +
                ", defaultRoleCode='" + defaultRoleCode + '\'' +
                ", defaultRoleName='" + defaultRoleName + '\'' +
                ", bizLineCode='" + bizLineCode + '\'' +
                ", dbid='" + dbid + '\'' +
                ", oaSign='" + oaSign + '\'' +
                ", authorization='" + authorization + '\'' +
                ", defaultBuildName='" + defaultBuildName + '\'' +
                ", defaultProjectCode='" + defaultProjectCode + '\'' +
                '}';
    }
}
