/*
 * Registers RNVideoImage with React Native under the name "RNVideoImage", builds each view from
 * the themed context, and forwards the uri prop so the view loads that image.
 */
package com.rallevel.agencyplus.rn.video;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class WuVideoImageManager extends SimpleViewManager<RNVideoImage> {

    @Override
    protected RNVideoImage createViewInstance(ThemedReactContext reactContext) {
        return new RNVideoImage(reactContext);
    }

    @ReactProp(name = "uri")
    public void setImageUri(RNVideoImage root, String uri) {
        root.setImageUri(uri);
    }

    @Override
    public String getName() {
        return "RNVideoImage";
    }
}
