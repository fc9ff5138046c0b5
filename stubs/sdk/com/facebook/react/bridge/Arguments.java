/*
 * Stand-in for React Native's com.facebook.react.bridge.Arguments (react-android 0.73): makes the
 * maps and arrays native code sends to JS.
 */
package com.facebook.react.bridge;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }
}
