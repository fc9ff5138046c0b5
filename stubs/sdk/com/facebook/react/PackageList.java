/*
 * Stand-in for com.facebook.react.PackageList, the class React Native's Gradle autolinking
 * generates. No autolinked library is in this build (the app adds its own packages by hand), so the
 * list it gives is mutable and empty.
 */
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;

public class PackageList {

    private final Application application;

    public PackageList(ReactNativeHost reactNativeHost) {
        this(reactNativeHost.getApplication());
    }

    public PackageList(Application application) {
        this.application = application;
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
