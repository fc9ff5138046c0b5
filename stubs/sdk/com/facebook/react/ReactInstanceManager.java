/*
 * Stand-in for React Native's com.facebook.react.ReactInstanceManager (react-android 0.73).
 * react-android's bridge is native code that cannot load here, so this does in plain Java what RN
 * does at start-up: it reads the bundle settings of the host, takes the host's package list once,
 * creates one ReactApplicationContext with the UIManager module, every package's native modules
 * and view managers, and passes the activity lifecycle, results and new intents to that context.
 * The JS bundle itself is not run (there is no JS engine); what native code sends to JS goes to
 * com.facebook.react.bridge.JSRecorder.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private static final String TAG = "ReactNative";

    private final ReactApplicationContext mReactContext;
    private final List<ViewManager> mViewManagers = new ArrayList<>();
    private final String mJSBundle;
    private @Nullable Activity mCurrentActivity;

    ReactInstanceManager(ReactNativeHost host) {
        String bundleFile = host.getJSBundleFile();
        mJSBundle = bundleFile != null ? bundleFile : "assets://" + host.getBundleAssetName();
        Log.i(TAG, "JS bundle " + mJSBundle + " (main module " + host.getJSMainModuleName()
                + ") is not run here: no JS engine");

        List<ReactPackage> packages = host.getPackages();
        mReactContext = new ReactApplicationContext(host.getApplication());
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new UIManagerModule(mReactContext));
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(mReactContext));
        }
        for (NativeModule module : modules) {
            mReactContext.addNativeModule(module);
        }
        for (ReactPackage reactPackage : packages) {
            mViewManagers.addAll(reactPackage.createViewManagers(mReactContext));
        }
        for (NativeModule module : modules) {
            module.initialize();
        }
    }

    public @Nullable ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    /** The JS bundle RN would load: the host's bundle file, else "assets://" + its asset name. */
    public String getJSBundleSource() {
        return mJSBundle;
    }

    public List<ViewManager> getOrCreateViewManagers(ReactApplicationContext catalystApplicationContext) {
        return mViewManagers;
    }

    /** Stand-in lookup: the created view manager whose getName() is the given name, or null. */
    public @Nullable ViewManager getViewManager(String name) {
        for (ViewManager viewManager : mViewManagers) {
            if (viewManager.getName().equals(name)) {
                return viewManager;
            }
        }
        return null;
    }

    public void onHostResume(@Nullable Activity activity) {
        mCurrentActivity = activity;
        mReactContext.onHostResume(activity);
    }

    public void onHostPause(@Nullable Activity activity) {
        if (activity == mCurrentActivity) {
            mReactContext.onHostPause();
        }
    }

    public void onHostDestroy(@Nullable Activity activity) {
        if (activity == mCurrentActivity) {
            mReactContext.onHostDestroy();
            mCurrentActivity = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        mReactContext.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        mReactContext.onNewIntent(mCurrentActivity, intent);
    }
}
