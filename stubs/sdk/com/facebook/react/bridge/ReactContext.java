/*
 * Stand-in for React Native's com.facebook.react.bridge.ReactContext (react-android 0.73). It keeps
 * the native modules the React instance created (getNativeModule(Class) returns that instance), the
 * current activity, and the activity and lifecycle listeners it passes events to. JS modules it
 * hands out deliver their calls to JSRecorder, which stands in for the JS side.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {

    private final Map<Class<?>, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners =
            new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners =
            new CopyOnWriteArraySet<>();
    private @Nullable WeakReference<Activity> mCurrentActivity;
    private boolean mResumed;

    public ReactContext(Context base) {
        super(base);
    }

    /** Stand-in for RN's CatalystInstance registry: the instance manager adds each module it created. */
    public synchronized void addNativeModule(NativeModule module) {
        mNativeModules.put(module.getClass(), module);
    }

    /** The created module of this class (or of a subclass of it), or null if none was created. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        NativeModule module = mNativeModules.get(nativeModuleInterface);
        if (module == null) {
            for (NativeModule candidate : mNativeModules.values()) {
                if (nativeModuleInterface.isInstance(candidate)) {
                    module = candidate;
                    break;
                }
            }
        }
        return (T) module;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return JSRecorder.jsModule(jsInterface);
    }

    public @Nullable Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public boolean hasCurrentActivity() {
        return getCurrentActivity() != null;
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.add(listener);
        if (mResumed) {
            listener.onHostResume();
        }
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.remove(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.remove(listener);
    }

    public void onHostResume(@Nullable Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
        mResumed = true;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        mResumed = false;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        mResumed = false;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostDestroy();
        }
        mCurrentActivity = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(@Nullable Activity activity, Intent intent) {
        mCurrentActivity = new WeakReference<>(activity);
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onNewIntent(intent);
        }
    }
}
