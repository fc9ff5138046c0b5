/*
 * Stand-in for React Native's com.facebook.react.bridge.WritableNativeArray (react-android 0.73):
 * the array Arguments.createArray() gives. Numbers are kept as Double, as RN reads them back.
 */
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public class WritableNativeArray extends ReadableNativeArray implements WritableArray {

    public WritableNativeArray() {
    }

    @Override
    public void pushNull() {
        mLocalArray.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        mLocalArray.add(value);
    }

    @Override
    public void pushDouble(double value) {
        mLocalArray.add(value);
    }

    @Override
    public void pushInt(int value) {
        mLocalArray.add((double) value);
    }

    @Override
    public void pushString(@Nullable String value) {
        mLocalArray.add(value);
    }

    @Override
    public void pushArray(@Nullable ReadableArray array) {
        mLocalArray.add(array);
    }

    @Override
    public void pushMap(@Nullable ReadableMap map) {
        mLocalArray.add(map);
    }
}
