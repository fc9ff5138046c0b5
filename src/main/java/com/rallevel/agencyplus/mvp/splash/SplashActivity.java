/*
 * Shows a splash screen with a white, light-style status bar, then after an 800 ms timer opens the
 * main screen and finishes itself, so back does not return to the splash.
 */
package com.rallevel.agencyplus.mvp.splash;

import android.content.Intent;
import android.graphics.Color;

import com.rallevel.agencyplus.MainActivity;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.utils.RxTimerUtil;
import com.rallevel.agencyplus.utils.StatusBarUtil;

public class SplashActivity extends BaseActivity<SplashPresenter> {
    @Override
    public void init() {
        StatusBarUtil.setColorForImageViewInFragment(this, Color.WHITE, findViewById(R.id.rl_container));
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    public void getData() {
        RxTimerUtil.timer(800, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here stops the delayed callback from starting the main screen after
        // the splash has already been destroyed.
        RxTimerUtil.cancel();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_splash_layout;
    }
}
