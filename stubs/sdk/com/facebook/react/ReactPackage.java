/*
 * Stand-in for React Native's com.facebook.react.ReactPackage (react-android 0.73): a package hands
 * its native modules and view managers to the instance manager at start-up.
 */
package com.facebook.react;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {

    @NonNull
    List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext);

    @NonNull
    List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext);
}
