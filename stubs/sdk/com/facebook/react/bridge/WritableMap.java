/*
 * Stand-in for React Native's com.facebook.react.bridge.WritableMap (react-android 0.73).
 */
package com.facebook.react.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface WritableMap extends ReadableMap {

    void putNull(@NonNull String key);

    void putBoolean(@NonNull String key, boolean value);

    void putDouble(@NonNull String key, double value);

    void putInt(@NonNull String key, int value);

    void putString(@NonNull String key, @Nullable String value);

    void putArray(@NonNull String key, @Nullable ReadableArray value);

    void putMap(@NonNull String key, @Nullable ReadableMap value);

    void merge(@NonNull ReadableMap source);
}
