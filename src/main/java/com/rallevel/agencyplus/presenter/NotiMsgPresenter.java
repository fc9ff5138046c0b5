/*
 * Presenter for the notification-message view that adds nothing beyond BasePresenter's attach and
 * detach.
 */
package com.rallevel.agencyplus.presenter;

import com.rallevel.agencyplus.view.NotiMsgView;

public class NotiMsgPresenter extends BasePresenter<NotiMsgView> {

    @Override
    public void attachView(NotiMsgView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
