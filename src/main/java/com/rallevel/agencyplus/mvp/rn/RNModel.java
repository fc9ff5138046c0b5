/*
 * Builds the request bodies for the RN screen's network calls and hands them to the base class's
 * subscribe together with the caller's callback. Each public method wraps a private method that
 * turns a parameter map into a RequestBody with createRequestBody and returns the API Flowable.
 */
package com.rallevel.agencyplus.mvp.rn;

import android.content.Context;

import com.rallevel.agencyplus.base.BaseModel;
import com.rallevel.agencyplus.base.SystemConfigsBean;
import com.rallevel.agencyplus.bean.AliSpeech;
import com.rallevel.agencyplus.bean.ProjectSettingBean;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.HttpResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class RNModel extends BaseModel {

    public RNModel(Context context) {
        super(context);
    }

    /**
     * Results arrive only through the callback. This method returns nothing.
     */
    public void queryAppConfig(Callback<HttpResponse<List<SystemConfigsBean>>> callback) {
        subscribe(queryAppConfig(), callback);
    }

    public void refreshProjectSetting(String projectId, Callback<HttpResponse<ProjectSettingBean>> callback) {
        subscribe(refreshProjectSetting(projectId), callback);
    }

    private Flowable<HttpResponse<List<SystemConfigsBean>>> queryAppConfig() {
        HashMap<String, Object> map = new HashMap<>();
        // The config query always sends the fixed segment1 value "slacapp".
        map.put("segment1", "slacapp");
        RequestBody body = createRequestBody(map);
        return createApi().queryAppConfig(body);
    }

    private Flowable<HttpResponse<ProjectSettingBean>> refreshProjectSetting(String projectId) {
        HashMap<String, Object> params = new HashMap<>();
        // projectId is put into the body as given, including when it is null.
        params.put("projectId", projectId);
        RequestBody body = createRequestBody(params);
        return createApi().getProjectSetting(body);
    }

    /**
     * 获取阿里云语音识别token
     */
    public void getAliSpeechToken(Callback<HttpResponse<AliSpeech>> callback) {
        subscribe(createGetAliSpeechToken(), callback);
    }

    /**
     * 获取阿里云语音识别token
     */
    private Flowable<HttpResponse<AliSpeech>> createGetAliSpeechToken() {
        HashMap<String, Object> params = new HashMap<>();
        // Sends an empty parameter map, so the token request body has no fields.
        RequestBody body = createRequestBody(params);
        return createApi().getAliSpeechToken(body);
    }
}
