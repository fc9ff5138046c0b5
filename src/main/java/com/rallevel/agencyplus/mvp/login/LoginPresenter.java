/*
 * Presenter for the login screen that owns a LoginModel and forwards credentials to it; a
 * successful login response is only written to the debug log, and nothing is passed on to the
 * view.
 */
package com.rallevel.agencyplus.mvp.login;

import android.content.Context;

import com.rallevel.agencyplus.base.BasePresenter;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.DataBean;

public class LoginPresenter extends BasePresenter<LoginView, LoginModel> {
    public LoginPresenter(Context mContext) {
        mModel = new LoginModel(mContext);
    }

    public void login(String userName, String password) {
        mModel.login(userName, password, new Callback<DataBean<UserBean>>() {
            @Override
            public void onResponse(DataBean<UserBean> response) {
                // Logs the whole DataBean; no state is kept from it.
                Logger.d(response);
            }

            @Override
            public void onErrorResponse(Throwable t, String msg) {

            }
        });
    }
}
