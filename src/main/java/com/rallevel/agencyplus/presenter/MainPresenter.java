package com.rallevel.agencyplus.presenter;

import com.rallevel.agencyplus.view.MainView;

/**
 * 旧版主界面（三个 H5 页签）的 Presenter，主界面没有自己的请求
 */
public class MainPresenter extends BasePresenter<MainView> {
}
