/*
 * Builds the flex value query: an empty parameter map becomes the request body for the queryFlex
 * API, and the resulting Flowable goes to BaseModel's subscribe with the caller's callback.
 */
package com.rallevel.agencyplus.service.syn;

import android.content.Context;

import com.rallevel.agencyplus.base.BaseModel;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.HttpResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.RequestBody;

public class SynModel extends BaseModel {
    public SynModel(Context context) {
        super(context);
    }

    public void queryFlex(Callback<HttpResponse<HashMap<String,Object>>> callback) {
        subscribe(createQueryFlex(), callback);
    }

    private Flowable<HttpResponse<HashMap<String,Object>>> createQueryFlex() {
        // No parameters are sent; the body is built from an empty map.
        HashMap<String,Object> hashMap = new HashMap<>();
        RequestBody requestBody = createRequestBody(hashMap);
        return createApi().queryFlex(requestBody);
    }
}
