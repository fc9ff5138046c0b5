/*
 * Drives the login screen: toLogin remembers the account number, runs the login request on an IO
 * thread and, back on the main thread, tells the view, then stores the user in the login module
 * and the shared-preference cache and registers push under the user name. initHistory reads the
 * remembered number back, and detachView cancels the latest login request.
 */
package com.rallevel.agencyplus.presenter;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.module.excalibur.ExcaliburSystem;
import com.rallevel.agencyplus.module.http.HttpObserver;
import com.rallevel.agencyplus.module.http.UserRequest;
import com.rallevel.agencyplus.module.http.utils.RetrofitUtils;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.agencyplus.utils.XGPushUtils;
import com.rallevel.agencyplus.view.LoginView;
import com.rallevel.assistproject.utils.SharePreferenceUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<LoginView> {

    private UserRequest userService;
    private Subscription mSubscription;

    public LoginPresenter() {
        userService = RetrofitUtils.createApi(UserRequest.class);
    }


    @Override
    public void attachView(LoginView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * login跳转
     */
    public void toLogin(String accountNum, String accountSecret) {
        checkViewAttached();
        // Saved before the request, so the number is remembered even when login fails; initHistory
        // reads the same "sp_userNum" key.
        SharePreferenceUtil.setStringValue("sp_userNum", accountNum);

        // Each call replaces mSubscription, so detachView only cancels the most recent login.
        mSubscription = userService.login(accountNum, accountSecret).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<UserBean>(getMvpView()) {
            @Override
            public void onSuccess(UserBean userBean) {
                // The view is notified before the user is stored, so code run from loginSuccess
                // still sees the previous user.
                getMvpView().loginSuccess();
                ExcaliburSystem.getLoginModule().setUserBean(userBean);
                ExcaliburSystem.getSpCacheModule().setSpUserBean(userBean);
                XGPushUtils.registXGPush(UIUtils.getContext(), userBean.getUserName());
            }

            @Override
            public void onEmpty(String msg) {
            }
        });
    }

    /**
     * 获取登录历史记录
     */
    public void initHistory() {
        // Empty string when no number has been saved.
        String accountNum = SharePreferenceUtil.getStringValue("sp_userNum", "");
        getMvpView().showLoginHistory(accountNum);
    }

    /**
     * 发送邮件
     */
    public void toEmail() {
        UIUtils.sendEmail(UIUtils.getString(R.string.login_email_addr), "", "");
    }
}
