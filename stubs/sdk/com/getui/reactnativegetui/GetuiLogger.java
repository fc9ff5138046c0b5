/*
 * Stand-in for react-native-getui's com.getui.reactnativegetui.GetuiLogger: plain, writes to the
 * Android log.
 */
package com.getui.reactnativegetui;

import android.util.Log;

public class GetuiLogger {

    private static final String TAG = "GetuiLogger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
