/*
 * Sends a version-check request: the caller's parameter map becomes the request body, and the
 * HttpResponse result reaches the callback through subscribe, not the subscribeOtherData used by
 * the other models.
 */
package com.rallevel.agencyplus.mvp.main;

import android.content.Context;

import com.rallevel.agencyplus.base.BaseModel;
import com.rallevel.agencyplus.bean.VersionBean;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.HttpResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.RequestBody;

public class MainModel extends BaseModel{
    public MainModel(Context mContext) {
        super(mContext);
    }

    /**
     * 检查版本更新接口
     */
    public void checkVersion(HashMap<String,Object> params, Callback<HttpResponse<VersionBean>> back) {
        subscribe(checkVersion(params),back);
    }

    private Flowable<HttpResponse<VersionBean>> checkVersion(HashMap<String,Object> params) {
        // MainPresenter calls this for both native and RN checks, which differ only in the map
        // contents.
        RequestBody body = createRequestBody(params);
        return createApi().checkVersion(body);
    }
}
