/*
 * Stand-in for react-native-getui's com.getui.reactnativegetui.GetuiModule, the native module
 * "GetuiModule": plain. It keeps the React context it was created with, and sendEvent emits a device
 * event to JS through it (as the library does, without a check that the module exists yet).
 */
package com.getui.reactnativegetui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class GetuiModule extends ReactContextBaseJavaModule {

    private static ReactApplicationContext mRAC;

    public GetuiModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mRAC = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return "GetuiModule";
    }

    public static void sendEvent(String eventName, @Nullable WritableMap params) {
        mRAC.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
