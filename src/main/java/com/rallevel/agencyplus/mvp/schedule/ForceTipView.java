/*
 * Callbacks through which ForceTipPresenter reports each action's fixed success text or the
 * failure message.
 */
package com.rallevel.agencyplus.mvp.schedule;

import com.rallevel.agencyplus.base.BaseView;

public interface ForceTipView extends BaseView {

    void transferCustomerSuccess(String msg);

    void entrustCustomerSuccess(String msg);

    void refuseEntrustSuccess(String msg);

    void startReceptionSuccess(String msg);

    void onError(String msg);
}
