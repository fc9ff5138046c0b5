package com.rallevel.agencyplus.base;

/**
 * Describe: 视图回调
 */
public interface BaseView {

    /**
     * 显示加载进度
     */
    void showLoading();

    /**
     * 关闭加载进度
     */
    void dismissLoading();

    /**
     * 显示正常布局
     */
    void showContentLayout();

    /**
     * 显示加载布局
     */
    void showLoadingLayout();

    /**
     * 显示错误提示
     */
    void showErrorLayout();

    /**
     * 显示空数据布局
     */
    void showEmptyLayout();
}
