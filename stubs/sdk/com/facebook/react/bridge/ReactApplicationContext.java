/*
 * Stand-in for React Native's com.facebook.react.bridge.ReactApplicationContext
 * (react-android 0.73): the ReactContext over the application context.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
