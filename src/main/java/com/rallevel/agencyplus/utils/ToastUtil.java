/*
 * Shows short toasts from any thread, posting to a main-thread Handler when called off the main
 * thread.
 */
package com.rallevel.agencyplus.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast，可在任意线程调用；context 为 null 时不显示
 */
public class ToastUtil {
    /**
     * Bound to the main looper, so posted toasts run on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, final String msg) {
        if (context == null) {
            return;
        }
        // The application context keeps a toast, which may be posted for later, from holding an
        // Activity.
        final Context appContext = context.getApplicationContext();
        // On the main thread the toast is shown at once, without a trip through the Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
