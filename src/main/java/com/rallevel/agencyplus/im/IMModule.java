/*
 * A React Native module that sends string events to JavaScript through the device event emitter.
 * The context from construction is kept in a static field, so static callers can emit events
 * without holding a module instance.
 */
package com.rallevel.agencyplus.im;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 即时通讯：把会话变化等事件发给rn
 */
public class IMModule extends ReactContextBaseJavaModule {

    /**
     * This is static so that sendEventString can reach it. It stays null until a module is
     * constructed, and until then events are dropped without error.
     */
    private static ReactApplicationContext mRAC;

    public IMModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mRAC = reactContext;
    }

    /**
     * 发送事件到rn
     *
     * @param eventName 事件名称
     * @param value     事件对应的参数
     */
    public static void sendEventString(String eventName, String value) {
        if (mRAC != null) {
            mRAC.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, value);
        }
    }

    @Override
    public String getName() {
        // JavaScript looks up the module under this name.
        return "IMModule";
    }
}
