/*
 * Stand-in for the Kwai (Kuaishou) open SDK (com.kwai.auth.KwaiAuthAPI), which is not served here.
 * Sign-in needs a Kuaishou app (loginType 1) or Kuaishou's H5 sign-in page (loginType 2); neither
 * exists here, so sendRequest answers onFailed on the main thread, with the request's state, as the
 * SDK does when the app is not installed or its page cannot be reached. The error codes are the
 * stand-in's own.
 */
package com.kwai.auth;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.kwai.auth.login.kwailogin.KwaiAuthRequest;
import com.kwai.opensdk.sdk.utils.KwaiPlatformUtil;

public class KwaiAuthAPI {

    public static final int ERR_APP_NOT_INSTALLED = -1005;
    public static final int ERR_NETWORK = -1006;

    private static KwaiAuthAPI sInstance;
    private static Application sApplication;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void init(Application application) {
        sApplication = application;
    }

    public static synchronized KwaiAuthAPI getInstance() {
        if (sInstance == null) {
            sInstance = new KwaiAuthAPI();
        }
        return sInstance;
    }

    public void sendRequest(Activity activity, final KwaiAuthRequest request, final ILoginListener listener) {
        if (activity == null || request == null || listener == null) {
            return;
        }
        final int code;
        final String message;
        if (request.getLoginType() == KwaiAuthRequest.LOGIN_TYPE_H5) {
            code = ERR_NETWORK;
            message = "Kuaishou H5 sign-in page cannot be reached";
        } else if (KwaiPlatformUtil.validateAppInstalled(activity, request.getPlatformArray()).isEmpty()) {
            code = ERR_APP_NOT_INSTALLED;
            message = "Kuaishou app is not installed";
        } else {
            code = ERR_APP_NOT_INSTALLED;
            message = "Kuaishou app does not support this sign-in API";
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(request.getState(), code, message);
            }
        });
    }
}
