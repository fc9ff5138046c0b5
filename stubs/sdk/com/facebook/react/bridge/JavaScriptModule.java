/*
 * Stand-in for React Native's com.facebook.react.bridge.JavaScriptModule (react-android 0.73): the
 * marker for interfaces whose calls go to JS (here, to JSRecorder).
 */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
