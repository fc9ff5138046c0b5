/*
 * Stand-in for React Native's com.facebook.react.bridge.BaseJavaModule (react-android 0.73).
 */
package com.facebook.react.bridge;

public abstract class BaseJavaModule implements NativeModule {

    @Override
    public void initialize() {
    }

    @Override
    public void invalidate() {
        onCatalystInstanceDestroy();
    }

    /** Kept from RN: called by invalidate() when the React instance goes away. */
    @Deprecated
    public void onCatalystInstanceDestroy() {
    }
}
