/*
 * Base view contract that presenters call for loading, error, network-error and empty states. Each
 * state other than loading takes a listener, so the view can offer a reload.
 */
package com.rallevel.agencyplus.view;

import android.view.View;

public interface MvpView {
    void showLoading(String msg);

    void hideLoading();

    void showError(String msg, View.OnClickListener reloadListener);

    void showNetError(View.OnClickListener reloadListener);

    void showEmpty(String imgurl, View.OnClickListener reloadListener);

    void showEmpty(String imgurl, View.OnClickListener reloadListener, int topLineVisible);
}
