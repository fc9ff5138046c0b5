/*
 * Sends identity-card OCR requests. The public method builds a Flowable from the parameter map and
 * hands it to BaseModel.subscribe, which delivers the response to the callback.
 */
package com.rallevel.agencyplus.mvp.web;

import android.content.Context;

import com.rallevel.agencyplus.base.BaseModel;
import com.rallevel.agencyplus.mvp.idcard.IdCardImgBean;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.HttpResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.RequestBody;

public class WebViewModel extends BaseModel {

    public WebViewModel(Context context) {
        super(context);
    }

    public void upDataIdCardOcr(HashMap<String, Object> params, Callback<HttpResponse<IdCardImgBean>> callback) {
        subscribe(upDataIdCardOcr(params), callback);
    }

    private Flowable<HttpResponse<IdCardImgBean>> upDataIdCardOcr(HashMap<String, Object> params) {
        // The map becomes the request body through createRequestBody, and idcardOcr on createApi()
        // returns the Flowable to subscribe to.
        RequestBody body = createRequestBody(params);
        return createApi().idcardOcr(body);
    }
}
