/*
 * Fetches the system configuration through the model, stores it in preferences as a map keyed by
 * each entry's code, and then tells the React Native side and native bus subscribers that it
 * changed. From one entry it also decides whether the current user may use the debugging console.
 * A second request fetches a speech-recognition token and caches it. Both requests answer through
 * asynchronous callbacks that only write preferences and never touch the view.
 */
package com.rallevel.agencyplus.mvp.rn;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.rallevel.agencyplus.base.BasePresenter;
import com.rallevel.agencyplus.base.SystemConfigsBean;
import com.rallevel.agencyplus.bean.AliSpeech;
import com.rallevel.agencyplus.event.GetSysConfigSuccessEvent;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.HttpResponse;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.data.SysConfigModule;
import com.rallevel.agencyplus.rxjava.RxBusUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RNPresenter extends BasePresenter<RNView, RNModel> {

    public RNPresenter(Context context) {
        // The model is the only collaborator created here; the callbacks below reach state through
        // the PreferencesHelper singleton.
        mModel = new RNModel(context);
    }

    /**
     * 初始进行的请求配置
     */
    public void load() {
        // Only the configuration query runs at start-up; the speech token must be requested
        // separately through getAliSpeechToken.
        queryAppConfig();
    }

    /**
     * 查询系统配置参数
     */
    public void queryAppConfig() {
        mModel.queryAppConfig(new Callback<HttpResponse<List<SystemConfigsBean>>>() {
            @Override
            public void onResponse(HttpResponse<List<SystemConfigsBean>> response) {
                Logger.i("同步系统配置数据Success.");
                List<SystemConfigsBean> data = response.data;
                Map<String, SystemConfigsBean> map = new HashMap<>();
                // When two entries share a code, the later one overwrites the earlier one in the
                // map.
                for (SystemConfigsBean systemConfigsBean : data) {
                    map.put(systemConfigsBean.getCode(), systemConfigsBean);
                    Logger.e("同步系统配置数据getCode==>" + systemConfigsBean.getCode());
                    Logger.e("同步系统配置数据getValue==>" + systemConfigsBean.getValue());
                }
                // The whole stored map is replaced, so codes missing from this response are no
                // longer stored.
                PreferencesHelper.getInstance().setSystemConfigs(map);
                WritableMap params = Arguments.createMap();
                // The event carries an empty map, so listeners must read the refreshed values back
                // from storage themselves.
                SysConfigModule.sendEvent("refreshSysConfig", params);

                // 通知系统配置参数已更新
                RxBusUtils.getDefault().post(new GetSysConfigSuccessEvent());
                // vconsole
                SystemConfigsBean systemConfigsBean = map.get("VCONSOLE_PERMIT_PERSON");
                // A missing entry is treated the same as an empty value, which switches the
                // console off.
                String value = systemConfigsBean == null ? null : systemConfigsBean.getValue();
                if( TextUtils.isEmpty( value ) ){
                    PreferencesHelper.getInstance().setIsVConsole(false);
                }else{
                    // "0" enables the console for every user. Any other value is a comma-separated
                    // list of user names, split without trimming: with "u1,u2" user "u2" matches,
                    // but with "u1, u2" the entry is " u2" and does not.
                    if( "0".equals( value ) ){
                        PreferencesHelper.getInstance().setIsVConsole(true);
                    }else{
                        List<String> permitPersons = Arrays.asList(value.split(","));
                        if( permitPersons.contains( PreferencesHelper.getInstance().getUserBean().getUserName() ) ){
                            PreferencesHelper.getInstance().setIsVConsole(true);
                        } else {
                            PreferencesHelper.getInstance().setIsVConsole(false);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(Throwable ex, String errMsg) {
                // A failure is only logged, so the previously stored configuration stays in place
                // and no refresh event is sent.
                Logger.i("同步系统配置数据onErrorResponse===》." + errMsg);
            }
        });
    }

    /**
     * 获取阿里云语音识别的token
     */
    public void getAliSpeechToken() {
        mModel.getAliSpeechToken(new Callback<HttpResponse<AliSpeech>>() {
            @Override
            public void onResponse(HttpResponse<AliSpeech> response) {
                // A response without data keeps whatever token was cached before.
                if (response.data != null) {
                    PreferencesHelper.getInstance().setAliSpeech(response.data);
                }
            }

            @Override
            public void onErrorResponse(Throwable ex, String errMsg) {

            }

        });
    }
}
