/*
 * Stand-in for React Native's com.facebook.react.bridge.ReadableNativeArray (react-android 0.73):
 * a plain Java list holding null, Boolean, Double (every number), String, and nested maps and
 * arrays; toString() gives RN's native form "{ NativeArray: <json> }".
 */
package com.facebook.react.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class ReadableNativeArray implements ReadableArray {

    final ArrayList<Object> mLocalArray = new ArrayList<>();

    protected ReadableNativeArray() {
    }

    @Override
    public int size() {
        return mLocalArray.size();
    }

    @Override
    public boolean isNull(int index) {
        return mLocalArray.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) mLocalArray.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) mLocalArray.get(index)).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return ((Number) mLocalArray.get(index)).intValue();
    }

    @Override
    public @Nullable String getString(int index) {
        return (String) mLocalArray.get(index);
    }

    @Override
    public @Nullable ReadableArray getArray(int index) {
        return (ReadableArray) mLocalArray.get(index);
    }

    @Override
    public @Nullable ReadableMap getMap(int index) {
        return (ReadableMap) mLocalArray.get(index);
    }

    @Override
    public @NonNull ArrayList<Object> toArrayList() {
        return ReadableNativeMap.toJavaList(mLocalArray);
    }

    @Override
    public String toString() {
        return "{ NativeArray: " + ReadableNativeMap.toJson(this) + " }";
    }
}
