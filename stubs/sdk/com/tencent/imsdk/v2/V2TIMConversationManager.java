/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMConversationManager), which is not
 * served here. No IM server exists here and nobody is signed in, so getConversationList answers
 * onError(ERR_SDK_NOT_LOGGED_IN) on the main thread, as the SDK does before login.
 */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

public class V2TIMConversationManager {

    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    V2TIMConversationManager() {
    }

    public void getConversationList(long nextSeq, int count, final V2TIMValueCallback<V2TIMConversationResult> callback) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERR_SDK_NOT_LOGGED_IN, "sdk not logged in");
            }
        });
    }
}
