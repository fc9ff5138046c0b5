/*
 * Stand-in for React Native's com.facebook.react.ReactApplication (react-android 0.73): the
 * Application that owns the ReactNativeHost.
 */
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
