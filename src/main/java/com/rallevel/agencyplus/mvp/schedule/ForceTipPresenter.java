/*
 * Relays the six schedule actions from the view to ForceTipModel and turns each outcome into one
 * view callback. The model is created in the constructor, and mView is used inside each callback
 * without a null check. For that reason a view must be attached before any response arrives.
 * Success never reads the response body, and failure passes on only the message. Two pairs of
 * actions share a success callback, so the view cannot tell those pairs apart.
 */
package com.rallevel.agencyplus.mvp.schedule;

import android.content.Context;

import com.rallevel.agencyplus.base.BasePresenter;
import com.rallevel.agencyplus.bean.WsCusInfoBean;
import com.rallevel.agencyplus.bean.WsSalerInfoBean;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.HttpResponse;

/**
 * Presenter for the force-tip actions. Each method forwards to the model and reports back to the
 * view either onError with the error message or a fixed success text.
 */
public class ForceTipPresenter extends BasePresenter<ForceTipView, ForceTipModel>{

    /**
     * Only the model is set here; mView is not assigned in this class.
     */
    public ForceTipPresenter(Context context) {
        mModel = new ForceTipModel(context);
    }

    public void transferCustomer(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean) {
        mModel.transferCustomer(wsCusInfoBean, wsSalerInfoBean, new Callback<HttpResponse<Object>>() {
            @Override
            public void onErrorResponse(Throwable error, String errorMsg) {
                // Only errorMsg reaches the view; the Throwable is dropped.
                mView.onError(errorMsg);
            }

            @Override
            public void onResponse(HttpResponse<Object> response) {
                // Any onResponse counts as success, because the HttpResponse content is never
                // read.
                mView.transferCustomerSuccess("转移成功");
            }
        });
    }

    public void entrustCustomer(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean) {
        mModel.entrustCustomer(wsCusInfoBean, wsSalerInfoBean, new Callback<HttpResponse<Object>>() {
            @Override
            public void onErrorResponse(Throwable error, String errorMsg) {
                mView.onError(errorMsg);
            }

            @Override
            public void onResponse(HttpResponse<Object> response) {
                // The fixed text is used on success; the view gets no server-side message.
                mView.entrustCustomerSuccess("委托成功");
            }
        });
    }

    public void specifyEntrustCustomer(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean) {
        mModel.specifyEntrustCustomer(wsCusInfoBean, wsSalerInfoBean, new Callback<HttpResponse<Object>>() {
            @Override
            public void onErrorResponse(Throwable error, String errorMsg) {
                mView.onError(errorMsg);
            }

            @Override
            public void onResponse(HttpResponse<Object> response) {
                // The specify-entrust action reuses entrustCustomerSuccess with the same text, so
                // the view treats it exactly like a plain entrust.
                mView.entrustCustomerSuccess("委托成功");
            }
        });
    }

    public void refuseEntrust(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean) {
        mModel.refuseEntrust(wsCusInfoBean, wsSalerInfoBean, new Callback<HttpResponse<Object>>() {
            @Override
            public void onErrorResponse(Throwable error, String errorMsg) {
                mView.onError(errorMsg);
            }

            @Override
            public void onResponse(HttpResponse<Object> response) {
                mView.refuseEntrustSuccess("拒绝委托");
            }
        });
    }

    public void refuseSpecify(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean) {
        mModel.refuseSpecify(wsCusInfoBean, wsSalerInfoBean, new Callback<HttpResponse<Object>>() {
            @Override
            public void onErrorResponse(Throwable error, String errorMsg) {
                mView.onError(errorMsg);
            }

            @Override
            public void onResponse(HttpResponse<Object> response) {
                // Refusing a specify reuses refuseEntrustSuccess and its text. The view cannot
                // tell this outcome from refuseEntrust.
                mView.refuseEntrustSuccess("拒绝委托");
            }
        });
    }

    public void startReception(WsCusInfoBean wsCusInfoBean, WsSalerInfoBean wsSalerInfoBean) {
        mModel.startReception(wsCusInfoBean, wsSalerInfoBean, new Callback<HttpResponse<Object>>() {
            @Override
            public void onErrorResponse(Throwable error, String errorMsg) {
                mView.onError(errorMsg);
            }

            @Override
            public void onResponse(HttpResponse<Object> response) {
                // Start reception has its own success callback, unlike the two shared pairs above.
                mView.startReceptionSuccess("开始接待成功");
            }
        });
    }
}
