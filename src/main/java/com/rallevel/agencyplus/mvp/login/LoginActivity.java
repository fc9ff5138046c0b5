/*
 * Login screen that supplies its layout, creates a LoginPresenter with this activity as context,
 * and on init paints the status bar white behind the container view with dark status-bar icons.
 */
package com.rallevel.agencyplus.mvp.login;

import android.graphics.Color;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.utils.StatusBarUtil;

public class LoginActivity extends BaseActivity<LoginPresenter> {

    @Override
    public int layoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    public void initPresenter() {
        // Base setup runs first, then mPresenter is replaced with the login presenter.
        super.initPresenter();
        mPresenter = new LoginPresenter(this);
    }

    @Override
    public void init() {
        //沉浸式状态栏
        StatusBarUtil.setColorForImageViewInFragment(this,
                Color.WHITE,
                findViewById(R.id.rl_container));

        //浅色状态栏
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    public void getData() {

    }
}
