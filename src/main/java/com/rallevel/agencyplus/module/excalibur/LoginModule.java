/*
 * Reads and writes the current user through the BaseApplication object returned by
 * BaseApplication.getContext(), so the UserBean lives on the application rather than in this
 * class. Each getter fetches the bean afresh and falls back when none is set: "" for the device
 * token, -1 for the user id and null for the other fields.
 */
package com.rallevel.agencyplus.module.excalibur;

import com.rallevel.agencyplus.BaseApplication;
import com.rallevel.agencyplus.bean.UserBean;

/**
 * @describe 登陆模块
 */

public class LoginModule {
    public static boolean LoginStatus = false;

    public void setUserBean(UserBean bean) {
        // The cast needs getContext() to return a BaseApplication; any other type throws
        // ClassCastException here and in every getter below.
        BaseApplication baseApplication = (BaseApplication) BaseApplication.getContext();
        baseApplication.setUserBean(bean);
    }

    public UserBean getUserBean() {
        BaseApplication baseApplication = (BaseApplication) BaseApplication.getContext();
        return baseApplication.getUserBean();
    }

    public String getDeviceToken() {
        UserBean bean = ((BaseApplication) BaseApplication.getContext()).getUserBean();
        if (bean != null)
            return bean.getDeviceToken();
        // Empty string rather than null when no user is set, so callers can use the token
        // directly.
        return "";
    }

    public String getUserName() {
        UserBean bean = ((BaseApplication) BaseApplication.getContext()).getUserBean();
        if (bean != null)
            return bean.getUserName();
        return null;
    }

    public String getDisplayName() {
        UserBean bean = ((BaseApplication) BaseApplication.getContext()).getUserBean();
        if (bean != null)
            return bean.getDisplayName();
        return null;
    }

    public String getMobile() {
        UserBean bean = ((BaseApplication) BaseApplication.getContext()).getUserBean();
        if (bean != null)
            return bean.getMobile();
        return null;
    }

    public long getUserId() {
        UserBean bean = ((BaseApplication) BaseApplication.getContext()).getUserBean();
        if (bean != null)
            return bean.getUserId();
        // -1 stands for "no user" because a primitive long cannot be null.
        return -1;
    }

    public String getIconUrl() {
        UserBean bean = ((BaseApplication) BaseApplication.getContext()).getUserBean();
        if (bean != null)
            return bean.getIconUrl();
        return null;
    }

    public String getRoleName() {
        UserBean bean = ((BaseApplication) BaseApplication.getContext()).getUserBean();
        if (bean != null)
            return bean.getRoleName();
        return null;
    }

    public String getAgencyAccessUrl() {
        UserBean bean = ((BaseApplication) BaseApplication.getContext()).getUserBean();
        if (bean != null)
            return bean.getAgencyAccessUrl();
        return null;
    }
}
