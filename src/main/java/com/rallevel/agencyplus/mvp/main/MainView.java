/*
 * Callbacks MainPresenter uses to end its update checks: start an RN download, continue forward,
 * or go back.
 */
package com.rallevel.agencyplus.mvp.main;

import com.rallevel.agencyplus.base.BaseView;
import com.rallevel.agencyplus.bean.VersionBean;

public interface MainView extends BaseView {
    /**
     * 下载RN包应该在此
     * @param versionBean RN版本信息
     */
    void downloadRN(VersionBean versionBean);

    /**
     * 不更新的情况下,跳转下一个页面用
     */
    void goNext();

    /**
     * 跳转上个页面用
     */
    void goBack();
}
