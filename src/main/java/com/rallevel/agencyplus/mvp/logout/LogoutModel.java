/*
 * Tells the backend about a logout by sending the device token through createApi().logout and
 * handing the result to the caller's callback via subscribeOtherData.
 */
package com.rallevel.agencyplus.mvp.logout;

import android.content.Context;

import com.rallevel.agencyplus.base.BaseModel;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.DataBean;

import io.reactivex.Flowable;

public class LogoutModel extends BaseModel {
    public LogoutModel(Context mContext) {
        super(mContext);
    }

    /**
     * 用户退出登录后,通知后台
     *
     * @param device_token 设备deviceToken
     */
    public void logout(String device_token, Callback<DataBean<Object>> back) {
        subscribeOtherData(createLogout(device_token), back);
    }

    private Flowable<DataBean<Object>> createLogout(String device_token) {
        // A null token is sent as an empty string, so the API call always gets a non-null value.
        return createApi().logout(device_token == null ? "" : device_token);
    }
}
