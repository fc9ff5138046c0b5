/*
 * Stand-in for React Native's com.facebook.react.uimanager.UIManagerModule (react-android 0.73),
 * the native module "UIManager": here it only holds the EventDispatcher view events go through.
 */
package com.facebook.react.uimanager;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.EventDispatcherImpl;

public class UIManagerModule extends ReactContextBaseJavaModule {

    private final EventDispatcher mEventDispatcher;

    public UIManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mEventDispatcher = new EventDispatcherImpl(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "UIManager";
    }

    public EventDispatcher getEventDispatcher() {
        return mEventDispatcher;
    }
}
