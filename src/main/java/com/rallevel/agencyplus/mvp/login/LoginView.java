/*
 * Marker interface for the login screen, adding nothing to BaseView.
 */
package com.rallevel.agencyplus.mvp.login;

import com.rallevel.agencyplus.base.BaseView;

public interface LoginView extends BaseView {
}
