/*
 * Bridges system configuration and project settings to React Native JavaScript. The URL getters
 * read the system-config map held by PreferencesHelper and resolve a map keyed by the config
 * names, using built-in addresses when entries are absent. refreshProjectSetting fetches project
 * settings through RNModel and saves them to preferences, and getProjectSetting reads that saved
 * copy, so it only reflects a refresh once the request has completed. The context captured in the
 * constructor lets other native code push events to JavaScript through the static sendEvent.
 */
package com.rallevel.agencyplus.rn.data;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.rallevel.agencyplus.base.SystemConfigsBean;
import com.rallevel.agencyplus.bean.ProjectSettingBean;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.rn.RNModel;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.HttpResponse;
import com.rallevel.agencyplus.preference.PreferencesHelper;

import java.util.Map;

public class SysConfigModule extends ReactContextBaseJavaModule {
    public SysConfigModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // Kept in a static field so the static sendEvent can reach the JavaScript emitter without
        // a module instance; each new instance replaces the context stored by the previous one.
        mRAC = reactContext;

        mModel = new RNModel(reactContext);
    }

    private RNModel mModel;
    /**
     * Null until the first instance is constructed, and while it is null sendEvent drops events
     * without error.
     */
    private static ReactApplicationContext mRAC;

    @ReactMethod
    public void getInFiledBaseUrl(Promise promise) {
        Map<String, SystemConfigsBean> mResultMap = PreferencesHelper.getInstance().getSystemConfigs();
        // Both the map and this one entry must be present; a missing map or key falls back to the
        // built-in address under the same key.
        if (mResultMap != null && mResultMap.get("ERPYZG_H5_URL") != null) {
            String sysVal = mResultMap.get("ERPYZG_H5_URL").getValue();
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("ERPYZG_H5_URL", sysVal);
            promise.resolve(writableMap);
        } else {
            String defaultRules = "https://static.agency.example/s-erpyzg/";
            if (!TextUtils.isEmpty(defaultRules)) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("ERPYZG_H5_URL", defaultRules);
                promise.resolve(writableMap);
            } else {
                promise.reject("参数为空");
            }
        }
    }

    @ReactMethod
    public void getOutFiledBaseUrl(Promise promise) {
        Map<String, SystemConfigsBean> mResultMap = PreferencesHelper.getInstance().getSystemConfigs();
        // Same lookup as getInFiledBaseUrl, but for the MANAGER_H5_URL entry and its own default
        // address.
        if (mResultMap != null && mResultMap.get("MANAGER_H5_URL") != null) {
            String sysVal = mResultMap.get("MANAGER_H5_URL").getValue();
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("MANAGER_H5_URL", sysVal);
            promise.resolve(writableMap);
        } else {
            String defaultRules = "https://static.agency.example/s-manager/";
            if (!TextUtils.isEmpty(defaultRules)) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("MANAGER_H5_URL", defaultRules);
                promise.resolve(writableMap);
            } else {
                promise.reject("参数为空");
            }
        }
    }

    //获取面别地址
    @ReactMethod
    public void getFiledBaseUrl(Promise promise) {
        Map<String, SystemConfigsBean> mResultMap = PreferencesHelper.getInstance().getSystemConfigs();
        // All four entries must exist for the stored values to be used. If any one is missing, for
        // example QDGL_URL, every key, including the three that were present, is filled from the
        // built-in defaults rather than mixing stored and default values.
        if (mResultMap != null && mResultMap.get("MANAGER_H5_URL") != null
                && mResultMap.get("ERPYZG_H5_URL") != null&&mResultMap.get("QDGL_URL") != null
                && mResultMap.get("SLAC_DOCUMENT_HELP") != null) {
            String managerVal = mResultMap.get("MANAGER_H5_URL").getValue();
            String erpyzgVal = mResultMap.get("ERPYZG_H5_URL").getValue();
            String documentHelp = mResultMap.get("SLAC_DOCUMENT_HELP").getValue();
            String qdglUrl = mResultMap.get("QDGL_URL").getValue();
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("MANAGER_H5_URL", managerVal);
            writableMap.putString("ERPYZG_H5_URL", erpyzgVal);
            writableMap.putString("SLAC_DOCUMENT_HELP", documentHelp);
            writableMap.putString("QDGL_URL", qdglUrl);
            // WX_URL is never read from the stored config; both branches put the same fixed
            // address.
            writableMap.putString("WX_URL", "https://wxapp.agency.example");
            promise.resolve(writableMap);
        } else {
            String defaultRules = "https://static.agency.example/s-erpyzg/";
            if (!TextUtils.isEmpty(defaultRules)) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("MANAGER_H5_URL", "https://static.agency.example/s-manager/");
                writableMap.putString("ERPYZG_H5_URL", "https://static.agency.example/s-erpyzg/");
                writableMap.putString("QDGL_URL", "https://static.agency.example/s-qdgl/");
                writableMap.putString("SLAC_DOCUMENT_HELP", "https://www.kancloud.cn/example-user/slac");
                writableMap.putString("WX_URL", "https://wxapp.agency.example");
                promise.resolve(writableMap);
            } else {
                promise.reject("参数为空");
            }
        }
    }

    @ReactMethod
    public void refreshProjectSetting(String projectId) {
        // 拉取项目配置并保存；getProjectSetting 和长连接的强提醒都读保存的这一份
        mModel.refreshProjectSetting(projectId, new Callback<HttpResponse<ProjectSettingBean>>() {
            @Override
            public void onResponse(HttpResponse<ProjectSettingBean> response) {
                // Only the success callback writes. On failure the previously saved setting stays
                // in place and is still what getProjectSetting returns.
                PreferencesHelper.getInstance().setProjectSetting(response.data);
            }

            @Override
            public void onErrorResponse(Throwable error, String msg) {
                Logger.e("刷新项目配置失败==>" + msg);
            }
        });
    }

    /**
     * 获取项目配置信息
     *
     * @param promise
     */
    @ReactMethod
    public void getProjectSetting(Promise promise) {
        // Reads the copy saved by refreshProjectSetting; numeric fields reach JavaScript as
        // numbers via putInt, and the two ids as strings.
        ProjectSettingBean settingBean = PreferencesHelper.getInstance().getProjectSetting();
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("configId", settingBean.getConfigId());
        writableMap.putString("projectId", settingBean.getProjectId());
        writableMap.putInt("cusWaitingTime", settingBean.getCusWaitingTime());
        writableMap.putInt("wokerNum", settingBean.getWokerNum());
        writableMap.putInt("cusWaitingTime", settingBean.getCusWaitingTime());
        writableMap.putInt("waitingCusNum", settingBean.getWaitingCusNum());
        writableMap.putInt("mandatoryReminderTimeType", settingBean.getMandatoryReminderTimeType());
        writableMap.putInt("mandatoryReminderTime", settingBean.getMandatoryReminderTime());
        writableMap.putInt("receiveDuration", settingBean.getReceiveDuration());
        writableMap.putInt("workshiftType", settingBean.getWorkshiftType());
        writableMap.putInt("distanceRange", settingBean.getDistanceRange());
        promise.resolve(writableMap);
    }

    /**
     * Static so native code holding no module reference can emit a named event with a map payload
     * to JavaScript listeners through the shared context.
     */
    public static void sendEvent(String eventName, WritableMap params) {
        if (mRAC != null) {
            mRAC.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    @Override
    public String getName() {
        // Name under which JavaScript finds this module in NativeModules.
        return "SysConfigModule";
    }
}
