/*
 * Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule
 * (react-android 0.73), for its JS module RCTDeviceEventEmitter: what native code emits through it
 * is delivered to com.facebook.react.bridge.JSRecorder (the JS side here).
 */
package com.facebook.react.modules.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {

        void emit(@NonNull String eventName, @Nullable Object data);
    }
}
