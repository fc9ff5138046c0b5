/*
 * Stand-in for React Native's com.facebook.react.bridge.ReactContextBaseJavaModule
 * (react-android 0.73): a native module that keeps its ReactApplicationContext.
 */
package com.facebook.react.bridge;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ReactContextBaseJavaModule extends BaseJavaModule {

    private final @Nullable ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule() {
        this(null);
    }

    public ReactContextBaseJavaModule(@Nullable ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        if (mReactApplicationContext == null) {
            throw new IllegalStateException("Tried to get ReactApplicationContext even though NativeModule wasn't instantiated with one");
        }
        return mReactApplicationContext;
    }

    protected @Nullable final Activity getCurrentActivity() {
        return getReactApplicationContext().getCurrentActivity();
    }

    @NonNull
    @Override
    public abstract String getName();
}
