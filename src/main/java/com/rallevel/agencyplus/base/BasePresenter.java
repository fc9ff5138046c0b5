/*
 * Holds a presenter's view and model; detachView drops the view and detaches the model, cancelling
 * its pending requests, before releasing it.
 */
package com.rallevel.agencyplus.base;

/**
 * Describe: 业务逻辑和数据处理
 */
public abstract class BasePresenter<V extends BaseView, B extends BaseModel> {
    protected V mView;
    protected B mModel;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
        if (mModel != null) {
            mModel.detach();
            this.mModel = null;
        }
    }
}
