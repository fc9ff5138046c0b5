/*
 * Stand-in for React Native's com.facebook.react.bridge.Callback (react-android 0.73): a JS
 * function handed to native code.
 */
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
