/*
 * Stand-in for react-native-getui's com.getui.reactnativegetui.GetuiPackage: the React package that
 * adds GetuiModule. Plain: no view managers.
 */
package com.getui.reactnativegetui;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetuiPackage implements ReactPackage {

    /** The library's flag; nothing here depends on it. */
    public GetuiPackage(boolean b) {
    }

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new GetuiModule(reactContext));
        return modules;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
