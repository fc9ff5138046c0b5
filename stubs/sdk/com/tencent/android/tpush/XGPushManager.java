/*
 * Stand-in for the Tencent XG push SDK, old 3.x API (com.tencent.android.tpush.XGPushManager), which
 * is not served here. Registering and unregistering need the XG push server, which does not exist
 * here, so each answers onFail on the main thread, as the SDK does when the server cannot be
 * reached.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

    /** The stand-in's code for "the XG server cannot be reached". */
    public static final int ERROR_NETWORK = 10008;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        fail(callback, "register failed: the XG push server cannot be reached");
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        fail(callback, "register " + account + " failed: the XG push server cannot be reached");
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        fail(callback, "unregister failed: the XG push server cannot be reached");
    }

    private static void fail(final XGIOperateCallback callback, final String msg) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(null, ERROR_NETWORK, msg);
            }
        });
    }
}
