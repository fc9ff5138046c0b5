/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme.authorize.AuthImpl), which is not
 * served here. authorizeNative opens the Douyin app's authorize screen with the request, as the
 * SDK does, and answers false when that app is not installed (the case here) or cannot be opened.
 */
package com.bytedance.sdk.open.aweme.authorize;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

public class AuthImpl {

    private final String mClientKey;

    public AuthImpl(String clientKey) {
        mClientKey = clientKey;
    }

    public boolean authorizeNative(Activity activity, Authorization.Request request, String packageName,
                                   String remoteRequestEntry, String localEntry, String sdkName, String sdkVersion) {
        if (activity == null || request == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        ComponentName component = new ComponentName(packageName, packageName + "." + remoteRequestEntry);
        try {
            activity.getPackageManager().getActivityInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Douyin is not installed (or has no such screen).
            return false;
        }
        Intent intent = new Intent();
        intent.setComponent(component);
        intent.putExtra("_bytedance_params_type", request.getType());
        intent.putExtra("_bytedance_params_client_key", mClientKey);
        intent.putExtra("_bytedance_params_scope", request.scope);
        intent.putExtra("_bytedance_params_state", request.state);
        intent.putExtra("_bytedance_params_from_entry", activity.getPackageName() + "." + localEntry);
        intent.putExtra("_aweme_open_sdk_params_caller_package", activity.getPackageName());
        intent.putExtra("_aweme_open_sdk_params_caller_sdk_name", sdkName);
        intent.putExtra("_aweme_open_sdk_params_caller_sdk_version", sdkVersion);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
