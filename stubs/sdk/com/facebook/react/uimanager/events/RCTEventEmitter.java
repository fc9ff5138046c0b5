/*
 * Stand-in for React Native's com.facebook.react.uimanager.events.RCTEventEmitter
 * (react-android 0.73): the JS module view events go to (here, to
 * com.facebook.react.bridge.JSRecorder).
 */
package com.facebook.react.uimanager.events;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter extends JavaScriptModule {

    void receiveEvent(int targetTag, String eventName, @Nullable WritableMap event);
}
