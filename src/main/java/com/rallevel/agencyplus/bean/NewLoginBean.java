/*
 * Groups the login response into the person's UserBean, a loosely typed role list, the
 * default-login info and the list of all role ids. Only getters exist, and toString joins all four
 * fields through each nested type's own toString.
 */
package com.rallevel.agencyplus.bean;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;
import java.util.List;

/**
 * 重构后的登录接口返回：人员信息、角色列表、默认登录信息和全部角色id
 */
public class NewLoginBean implements NoProGuard, Serializable {

    private static final long serialVersionUID = -2785617730468851906L;

    private UserBean personInfo;//人员信息
    /**
     * Elements are typed as Object and are never cast here; toString only prints them.
     */
    private List<Object> roleList;//角色列表（只用于日志）
    private UserDefaultInfo userDefaultInfo;//默认登录的角色、项目
    private List<String> allRoles;//全部角色id

    public UserBean getPersonInfo() {
        return personInfo;
    }

    public List<Object> getRoleList() {
        return roleList;
    }

    public UserDefaultInfo getUserDefaultInfo() {
        return userDefaultInfo;
    }

    public List<String> getAllRoles() {
        return allRoles;
    }

    @Override
    public String toString() {
        return "NewLoginBean{" +
                "personInfo=" + personInfo +
                ", roleList=" + roleList +
                ", userDefaultInfo=" + userDefaultInfo +
                ", allRoles=" + allRoles +
                '}';
    }
}
