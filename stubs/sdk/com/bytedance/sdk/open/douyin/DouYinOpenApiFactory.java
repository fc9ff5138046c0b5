/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open.douyin.DouYinOpenApiFactory), which is
 * not served here. Keeps the config given at init; create() answers null before init, as the SDK
 * does.
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {

    private static DouYinOpenConfig sConfig;

    public static boolean init(DouYinOpenConfig config) {
        if (config == null || config.clientKey == null || config.clientKey.isEmpty()) {
            return false;
        }
        sConfig = config;
        return true;
    }

    public static DouYinOpenConfig getConfig() {
        return sConfig;
    }

    public static DouYinOpenApi create(Activity activity) {
        if (sConfig == null) {
            return null;
        }
        return new DouYinOpenApi(activity, sConfig.clientKey);
    }
}
