/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open.douyin.api.DouYinOpenApi), which is not
 * served here. handleIntent reads the answer the Douyin app puts into the intent that opens the
 * app's entry activity (the extras below) and hands it to the handler; an intent without one goes
 * to onErrorIntent. Douyin is not installed here, so no such answer arrives from it.
 */
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class DouYinOpenApi {

    public static final String KEY_TYPE = "_bytedance_params_type";
    public static final String KEY_ERROR_CODE = "_bytedance_params_error_code";
    public static final String KEY_ERROR_MSG = "_bytedance_params_error_msg";
    public static final String KEY_STATE = "_bytedance_params_state";
    public static final String KEY_AUTH_CODE = "_bytedance_params_authcode";
    public static final String KEY_GRANTED_PERMISSIONS = "_bytedance_params_granted_permission";

    private final Activity mActivity;
    private final String mClientKey;

    public DouYinOpenApi(Activity activity, String clientKey) {
        mActivity = activity;
        mClientKey = clientKey;
    }

    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (handler == null) {
            return false;
        }
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(KEY_TYPE)) {
            handler.onErrorIntent(intent);
            return false;
        }
        int type = extras.getInt(KEY_TYPE);
        if (type != Authorization.Response.TYPE) {
            handler.onErrorIntent(intent);
            return false;
        }
        Authorization.Response response = new Authorization.Response();
        response.errorCode = extras.getInt(KEY_ERROR_CODE, BaseResp.ERROR_UNKNOWN);
        response.errorMsg = extras.getString(KEY_ERROR_MSG);
        response.state = extras.getString(KEY_STATE);
        response.authCode = extras.getString(KEY_AUTH_CODE);
        response.grantedPermissions = extras.getString(KEY_GRANTED_PERMISSIONS);
        handler.onResp(response);
        return true;
    }
}
