/*
 * View contract for the splash screen: it gets the app version check result with a force flag, and
 * a callback when the JS bundle check finishes.
 */
package com.rallevel.agencyplus.view;

import com.rallevel.agencyplus.module.bean.VersionBean;

public interface SplashView extends MvpView{
    void checkResult(boolean needChange, VersionBean appVersionVo, boolean isForce);

    void checkJSResult();
}
