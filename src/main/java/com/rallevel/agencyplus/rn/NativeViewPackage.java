/*
 * Supplies React Native with five native view managers and no modules; each call to
 * createViewManagers builds a new set, and only two managers receive the React context.
 */
package com.rallevel.agencyplus.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.rallevel.agencyplus.mvp.web.WuWebViewManager;
import com.rallevel.agencyplus.rn.image.WuCameraManager;
import com.rallevel.agencyplus.rn.video.VideoUploadManager;
import com.rallevel.agencyplus.rn.video.WuVideoImageManager;
import com.rallevel.agencyplus.viewmanager.ReactImageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 注册给rn使用的原生控件
 */
public class NativeViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // No modules come from this package.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Each manager's reported name is the component name JavaScript renders, so two managers
        // cannot share one.
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new WuCameraManager());
        managers.add(new VideoUploadManager(reactContext));
        managers.add(new WuVideoImageManager());
        managers.add(new ReactImageManager());
        managers.add(new WuWebViewManager(reactContext));
        return managers;
    }
}
