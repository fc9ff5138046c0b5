/*
 * Contract binding a presenter to an MvpView through attachView and a matching detachView.
 */
package com.rallevel.agencyplus.presenter;

import com.rallevel.agencyplus.view.MvpView;

/**
 * Presenter顶层接口
 */

public interface Presenter <V extends MvpView> {

    void attachView(V mvpView);

    void detachView() ;
}
