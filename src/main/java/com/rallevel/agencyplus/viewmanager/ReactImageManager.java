/*
 * Registers a React Native view manager under the JS name RCTMyView. Each instance it creates is a
 * plain ImageView with a fixed drawable background.
 */
package com.rallevel.agencyplus.viewmanager;

import android.widget.ImageView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.rallevel.agencyplus.R;

public class ReactImageManager extends SimpleViewManager<ImageView> {
    @Override
    public String getName() {
        return "RCTMyView";
    }

    @Override
    protected ImageView createViewInstance(ThemedReactContext reactContext) {
        //创建ImageView设置图片
        ImageView imageView = new ImageView(reactContext);
        // A background resource is stretched to fill the view's bounds, unlike a source image set
        // with setImageResource.
        imageView.setBackgroundResource(R.drawable.icon_anchang);
        return imageView;
    }

    /**
     * The textSize prop is declared for JS, but the view itself is set up only in
     * createViewInstance.
     */
    @ReactProp(name = "textSize")
    public void setTextSize(ImageView imageView, int textSize) {
        //通过 ReactProp 属性注解将这个方法暴露给 JS
    }
}
