/*
 * Stand-in for React Native's com.facebook.react.bridge.NativeModule (react-android 0.73).
 */
package com.facebook.react.bridge;

import androidx.annotation.NonNull;

public interface NativeModule {

    @NonNull
    String getName();

    void initialize();

    void invalidate();
}
