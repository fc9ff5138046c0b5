/*
 * Links React Native JavaScript with the app's list-subscription handling and lets native code
 * push events back. The two React methods post a SubscribeListEvent on the RxBus, with true to
 * start and false to cancel, carrying the callback name supplied by JavaScript. The static
 * sendEvent overloads emit to JavaScript through the context stored by the last constructed
 * instance.
 */
package com.rallevel.agencyplus.rn.data;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.rallevel.agencyplus.event.SubscribeListEvent;
import com.rallevel.agencyplus.rxjava.RxBusUtils;

public class WsModule extends ReactContextBaseJavaModule {
    public WsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mRAC = reactContext;
    }

    private static ReactApplicationContext mRAC;

    /**
     * 发送事件到rn
     *
     * @param eventName 事件名称
     * @param params    事件对应的参数
     */
    public static void sendEvent(String eventName, WritableMap params) {
        if (mRAC != null) {
            mRAC.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    @ReactMethod
    public void startListSubScribe(final String callback) {
        RxBusUtils.getDefault().post(new SubscribeListEvent(true, callback));
    }

    @ReactMethod
    public void cancelListSubScribe(final String callback) {
        RxBusUtils.getDefault().post(new SubscribeListEvent(false, callback));
    }

    /**
     * 发送事件到rn
     *
     * @param eventName   事件名称
     * @param resultJSObj 事件对应的参数
     */
    public static void sendEvent(String eventName, String resultJSObj) {
        // Unlike the map overload, this one catches and prints any exception thrown while
        // emitting, so the caller never receives it.
        if (mRAC != null) {
            try {
                mRAC.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, resultJSObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getName() {
        return "WsModule";
    }
}
