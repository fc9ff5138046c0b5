/*
 * Stand-in for React Native's com.facebook.react.bridge.Promise (react-android 0.73), with the
 * methods this app calls. PromiseImpl is RN's concrete one.
 */
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public interface Promise {

    void resolve(@Nullable Object value);

    void reject(Throwable throwable);

    @Deprecated
    void reject(String message);
}
