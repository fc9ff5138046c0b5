/*
 * Stand-in for React Native's com.facebook.react.bridge.ReadableMap (react-android 0.73): a map
 * read from JS. Reading a key the map does not hold throws NoSuchKeyException.
 */
package com.facebook.react.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public interface ReadableMap {

    boolean hasKey(@NonNull String name);

    boolean isNull(@NonNull String name);

    boolean getBoolean(@NonNull String name);

    double getDouble(@NonNull String name);

    int getInt(@NonNull String name);

    @Nullable
    String getString(@NonNull String name);

    @Nullable
    ReadableArray getArray(@NonNull String name);

    @Nullable
    ReadableMap getMap(@NonNull String name);

    @NonNull
    HashMap<String, Object> toHashMap();
}
