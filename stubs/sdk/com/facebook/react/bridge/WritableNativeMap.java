/*
 * Stand-in for React Native's com.facebook.react.bridge.WritableNativeMap (react-android 0.73): the
 * map Arguments.createMap() gives. Numbers are kept as Double, as RN reads them back.
 */
package com.facebook.react.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class WritableNativeMap extends ReadableNativeMap implements WritableMap {

    public WritableNativeMap() {
    }

    @Override
    public void putNull(@NonNull String key) {
        mLocalMap.put(key, null);
    }

    @Override
    public void putBoolean(@NonNull String key, boolean value) {
        mLocalMap.put(key, value);
    }

    @Override
    public void putDouble(@NonNull String key, double value) {
        mLocalMap.put(key, value);
    }

    @Override
    public void putInt(@NonNull String key, int value) {
        mLocalMap.put(key, (double) value);
    }

    @Override
    public void putString(@NonNull String key, @Nullable String value) {
        mLocalMap.put(key, value);
    }

    @Override
    public void putArray(@NonNull String key, @Nullable ReadableArray value) {
        mLocalMap.put(key, value);
    }

    @Override
    public void putMap(@NonNull String key, @Nullable ReadableMap value) {
        mLocalMap.put(key, value);
    }

    @Override
    public void merge(@NonNull ReadableMap source) {
        // Any ReadableMap is accepted here, a non-native one through toHashMap; React Native's
        // WritableNativeMap asserts that the source is a ReadableNativeMap and fails on any other.
        if (source instanceof ReadableNativeMap) {
            mLocalMap.putAll(((ReadableNativeMap) source).mLocalMap);
        } else {
            for (Map.Entry<String, Object> entry : source.toHashMap().entrySet()) {
                mLocalMap.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
