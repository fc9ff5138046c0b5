/*
 * Holds the one view a presenter talks to between attachView and detachView; getMvpView is null
 * outside that window.
 */
package com.rallevel.agencyplus.presenter;

import com.rallevel.agencyplus.view.MvpView;

/**
 * Presenter基类，持有界面引用；界面销毁时 detachView
 */
public class BasePresenter<V extends MvpView> implements Presenter<V> {

    private V mMvpView;

    @Override
    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    /**
     * 没有 attachView 就请求数据时抛出异常
     */
    public void checkViewAttached() {
        // Subclasses call this before work that uses getMvpView, failing early instead of at a
        // later null dereference.
        if (mMvpView == null) {
            throw new IllegalStateException("请先调用 attachView(MvpView) 再请求数据");
        }
    }
}
