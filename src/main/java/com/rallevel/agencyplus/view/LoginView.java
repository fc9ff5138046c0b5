/*
 * View contract for the login screen: a callback for a successful login and one that pre-fills a
 * stored mobile number.
 */
package com.rallevel.agencyplus.view;

public interface LoginView extends MvpView{
    void loginSuccess();
    void showLoginHistory(String mobile);
}
