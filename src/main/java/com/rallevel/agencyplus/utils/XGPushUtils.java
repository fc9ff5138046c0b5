/*
 * Wraps the Tencent push SDK. Both register overloads turn on SDK debug mode, register
 * asynchronously with a callback that only logs the token or error code, and then start
 * XGPushService. Unregistering only logs whether it worked.
 */
package com.rallevel.agencyplus.utils;

import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.rallevel.assistproject.utils.LogUtils;

public class XGPushUtils {
    private static String TAG = "XGPushUtils";

    /**
     * 注册信鸽推送，会有回调
     *
     * @param context
     */
    public static void registXGPush(Context context) {
        // Debug mode is switched on every time, whatever the build type.
        XGPushConfig.enableDebug(context, true);
        // Registration is asynchronous, and its result reaches only the log, so callers cannot
        // learn whether it failed.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtils.d(TAG, "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtils.d(TAG, "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        // The service starts right after registerPush returns, without waiting for the callback.
        Intent service = new Intent(context, XGPushService.class);
        context.startService(service);
    }

    /**
     * 注册信鸽推送，绑定用户
     *
     * @param context
     * @param UserName
     */
    public static void registXGPush(Context context, String UserName) {
        XGPushConfig.enableDebug(context, true);
        // This overload also binds the device to the given account name.
        XGPushManager.registerPush(context, UserName, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtils.d(TAG, "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtils.d(TAG, "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        Intent service = new Intent(context, XGPushService.class);
        context.startService(service);
    }

    /**
     * 信鸽反注册
     *
     * @param context
     */
    public static void unRegisterPush(Context context) {
        // Unlike registration, unregistering does not stop XGPushService.
        XGPushManager.unregisterPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtils.d(TAG, "反注册成功");
            }

            @Override
            public void onFail(Object data, int flag, String msg) {
                LogUtils.d(TAG, "反注册失败");
            }
        });
    }
}
