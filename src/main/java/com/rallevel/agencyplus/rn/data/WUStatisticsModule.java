/*
 * Forwards analytics calls from React Native JavaScript to the Umeng SDK. initUMeng initialises
 * the SDK with the app key read from the UMENG_KEY manifest meta-data and turns on automatic page
 * collection. onEventObject records a named event with the JavaScript map's entries as its
 * attributes. Both calls use the current activity as context.
 */
package com.rallevel.agencyplus.rn.data;

import android.content.pm.PackageManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * @des：友盟统计接口
 */
public class WUStatisticsModule extends ReactContextBaseJavaModule {
    public WUStatisticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void initUMeng() {
        UMConfigure.init(getCurrentActivity(), getUMengKey(), "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @ReactMethod
    public void onEventObject(String key, ReadableMap map) {
        MobclickAgent.onEventObject(getCurrentActivity(), key, map.toHashMap());
    }

    private String getUMengKey() {
        String appKey = "";
        // Any failure while reading the meta-data, such as no current activity or a missing
        // bundle, leaves appKey at its initial value.
        try {
            appKey = getCurrentActivity().getPackageManager().getApplicationInfo(getCurrentActivity().getPackageName(), PackageManager
                    .GET_META_DATA).metaData.getString("UMENG_KEY");
        } catch (Exception e) {

        }
        return appKey;
    }

    @Override
    public String getName() {
        return "WUStatisticsModule";
    }
}
