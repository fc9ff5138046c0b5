/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer), which cannot be had here:
 * plain; it keeps the key and context it is given.
 */
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

    private static String sApiKey;
    private static Context sContext;

    private SDKInitializer() {
    }

    public static void setApiKey(String apiKey) {
        sApiKey = apiKey;
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
