/*
 * Stores user settings through SharePreferenceUtil, each under its own fixed key, and each read
 * passes its fallback value as the second argument.
 */
package com.rallevel.agencyplus.module.excalibur;

import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.assistproject.utils.SharePreferenceUtil;

/**
 * @describe SharePerference本地缓存
 */

public class SpCacheModule {
    public void setUserNumHistory(String userNumHistory) {
        SharePreferenceUtil.setStringValue("sp_userNum", userNumHistory);
    }

    public String getUserNumHistory() {
        return SharePreferenceUtil.getStringValue("sp_userNum", "");
    }

    //消息开关
    public void setUserMsgToggle(String status) {
        SharePreferenceUtil.setStringValue("sp_newMsg", status);
    }

    public String getUserMsgToggle() {
        // Reads the message switch with "1" as the fallback value.
        return SharePreferenceUtil.getStringValue("sp_newMsg", "1");
    }

    //是否第一次安装App
    public void setFirstInstallStatus(boolean status) {
        SharePreferenceUtil.setBooleanValue("sp_isfirst", status);
    }

    public boolean getFirstInstallStatus() {
        // Passes true as the fallback, so a device that never stored the flag reads as a first
        // install.
        return SharePreferenceUtil.getBooleanValue("sp_isfirst", true);
    }

    //H5包版本号
    public String getH5Version(){
        return SharePreferenceUtil.getStringValue("1", "1");
    }

    //保存用户信息
    public void setSpUserBean(UserBean userBean) {
        SharePreferenceUtil.setObjectValue("sp_userbean", userBean);
    }

    public UserBean getSpUserBean() {
        // Casts whatever getObjectValue returns; an object of another type stored under this key
        // would throw ClassCastException.
        return (UserBean) SharePreferenceUtil.getObjectValue("sp_userbean");
    }
}
