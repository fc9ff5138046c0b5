/*
 * Empty presenter that only fills the splash activity's generic presenter type.
 */
package com.rallevel.agencyplus.mvp.splash;

import com.rallevel.agencyplus.base.BasePresenter;

public class SplashPresenter extends BasePresenter {

}
