/*
 * Builds a Volley JSON request whose address is the app's domain string resource followed by the
 * given path, and whose body is the JSON object form of the request params. Header building is
 * overridden so that when Volley supplies no headers and body params exist, it adds device,
 * version, timestamp and path values, plus the stored login token if present. It then signs those
 * headers and adds the signature and a content type.
 */
package com.rallevel.assistproject.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rallevel.assistproject.R;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.NetUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 封装了 Header
 */
class DefaultJsonRequest extends JsonObjectRequest {
    private Map<String, Object> bodyParams;
    private String url;

    public DefaultJsonRequest(Context context, int method, String url, RequestParams params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, getBaseURL(context) + url, params.getURLParamsObj(), listener, errorListener);
        // The map copy is only checked for null in getHeaders, to decide whether signing headers
        // are added.
        bodyParams = params.getURLParams();
        LogUtils.d(IRequest.class, "url:" + getUrl());
        LogUtils.d(IRequest.class, "bodyParams:" + params.getURLParamsObj());
        // The path is kept without the domain because getUrl() returns the prefixed form, and the
        // url header must carry the bare path.
        this.url = url;
    }

    private static String getBaseURL(Context context) {
        return context.getString(R.string.domain);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Volley's base request returns an empty map, so this branch normally runs; a non-empty
        // map from super is returned unchanged and unsigned.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
            if (bodyParams != null) {
                headers.put("deviceId", NetUtils.deviceId);
                headers.put("deviceType", NetUtils.deviceType);
                String token = SharePreferenceUtil.getStringValue(SharePreferenceUtil.login_TOKEN, "");
                if (!TextUtils.isEmpty(token)) {
                    headers.put("token", token);
                }
                headers.put("version", NetUtils.version);
                headers.put("timestamp", "" + System.currentTimeMillis());
                headers.put("url", url);
                // The signature covers only the headers put so far, so sign and contentType are
                // not part of its input; adding a header before this line changes the signature.
                String sign = NetUtils.getSign(headers);
                headers.put("sign", sign);
                headers.put("contentType", "application/json;charset=utf-8");
            }
        }
        return headers;
    }

}
