/*
 * Fetches the salesperson list for a project. createLineList puts the given code under the key
 * "projectId", turns the map into a RequestBody and calls the lineList endpoint. The public method
 * subscribes that Flowable with the caller's callback.
 */
package com.rallevel.agencyplus.mvp.schedule;

import android.content.Context;

import com.rallevel.agencyplus.base.BaseModel;
import com.rallevel.agencyplus.bean.WsSalerInfoBean;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.HttpResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class SalerListModel extends BaseModel {

    public SalerListModel(Context context) {
        super(context);
    }

    public void lineList(String code, Callback<HttpResponse<List<WsSalerInfoBean>>> callback) {
        subscribe(createLineList(code), callback);
    }

    private Flowable<HttpResponse<List<WsSalerInfoBean>>> createLineList(String code) {
        HashMap<String, Object> params = new HashMap<>();
        // The parameter named code is sent as projectId; the activity passes the customer's
        // project id.
        params.put("projectId", code);
        RequestBody requestBody = createRequestBody(params);
        return createApi().lineList(requestBody);
    }
}
