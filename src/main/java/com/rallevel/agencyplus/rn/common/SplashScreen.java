/*
 * Lets JavaScript tell native code that React Native startup is finished: close posts an
 * InitRNCompleteEvent on the shared RxBus, where native subscribers pick it up.
 */
package com.rallevel.agencyplus.rn.common;

import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.rallevel.agencyplus.event.InitRNCompleteEvent;
import com.rallevel.agencyplus.rxjava.RxBusUtils;

/**
 * Description: RN调用close时，通过rx广播通知原生RN初始化完成
 */
public class SplashScreen extends ReactContextBaseJavaModule {

    @ReactMethod
    public void close() {
        RxBusUtils.getDefault().post(new InitRNCompleteEvent());
    }

    @Override
    public String getName() {
        return "SplashScreen";
    }
}
