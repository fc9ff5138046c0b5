/*
 * Loads the salesperson list for a project and reports the outcome to SalerListView. A loading
 * indicator is shown before the request and dismissed in both outcomes. Success passes the
 * response data on unchanged; failure passes only the message.
 */
package com.rallevel.agencyplus.mvp.schedule;

import android.content.Context;

import com.rallevel.agencyplus.base.BasePresenter;
import com.rallevel.agencyplus.bean.WsSalerInfoBean;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.HttpResponse;

import java.util.List;

public class SalerListPresenter extends BasePresenter<SalerListView, SalerListModel> {

    public SalerListPresenter(Context context) {
        mModel = new SalerListModel(context);
    }

    public void lineList(String code) {
        // mView must already be attached, because it is dereferenced here before the request
        // starts.
        mView.showLoading();
        mModel.lineList(code, new Callback<HttpResponse<List<WsSalerInfoBean>>>() {
            @Override
            public void onErrorResponse(Throwable error, String errorMsg) {
                // The error message is what the view shows in its toast.
                mView.getListSuccessError(errorMsg);
                // Dismissal comes after the error callback, so the toast is already shown when
                // loading ends.
                mView.dismissLoading();
            }

            @Override
            public void onResponse(HttpResponse<List<WsSalerInfoBean>> response) {
                // response.data goes through as is; SalerListActivity.getListSuccess calls size()
                // on it, so a null list there would throw.
                mView.getListSuccess(response.data);
                mView.dismissLoading();
            }
        });
    }
}
