/*
 * Stand-in for React Native's com.facebook.react.bridge.PromiseImpl (react-android 0.73): resolve
 * calls the resolve callback with the value; reject calls the reject callback with an error map
 * {code, message}. Only the first of them runs.
 */
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public class PromiseImpl implements Promise {

    private static final String ERROR_DEFAULT_CODE = "EUNSPECIFIED";
    private static final String ERROR_DEFAULT_MESSAGE = "Error not specified.";

    private @Nullable Callback mResolve;
    private @Nullable Callback mReject;

    public PromiseImpl(@Nullable Callback resolve, @Nullable Callback reject) {
        mResolve = resolve;
        mReject = reject;
    }

    @Override
    public void resolve(@Nullable Object value) {
        if (mResolve != null) {
            mResolve.invoke(value);
            mResolve = null;
            mReject = null;
        }
    }

    @Override
    public void reject(Throwable throwable) {
        reject(null, null, throwable);
    }

    @Override
    public void reject(String message) {
        reject(null, message, null);
    }

    private void reject(@Nullable String code, @Nullable String message, @Nullable Throwable throwable) {
        if (mReject == null) {
            mResolve = null;
            return;
        }
        WritableMap errorInfo = new WritableNativeMap();
        errorInfo.putString("code", code != null ? code : ERROR_DEFAULT_CODE);
        if (message != null) {
            errorInfo.putString("message", message);
        } else if (throwable != null && throwable.getMessage() != null) {
            errorInfo.putString("message", throwable.getMessage());
        } else {
            errorInfo.putString("message", ERROR_DEFAULT_MESSAGE);
        }
        mReject.invoke(errorInfo);
        mResolve = null;
        mReject = null;
    }
}
