/*
 * Stand-in for React Native's com.facebook.react.bridge.ReactMethod (react-android 0.73): marks a
 * native module method JS may call.
 */
package com.facebook.react.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReactMethod {

    boolean isBlockingSynchronousMethod() default false;
}
