/*
 * Stand-in for the Tencent XG push SDK, old 3.x API (com.tencent.android.tpush.XGPushConfig), which
 * is not served here: plain.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    private static boolean sDebug;

    public static void enableDebug(Context context, boolean debug) {
        sDebug = debug;
    }
}
