/*
 * Carries one uploaded image URL from the native camera view to JavaScript as an onTakeOver event
 * addressed by the view's tag.
 */
package com.rallevel.agencyplus.rn.image;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * 拍照上传完成：把图片地址交给 JS 的 onTakeOver
 */
public class WuCameraEvent extends Event<WuCameraEvent> {

    public static final String EVENT_NAME = "onTakeOver";

    private String imageUrl;

    public WuCameraEvent(int viewTag, String imageUrl) {
        super(viewTag);
        this.imageUrl = imageUrl;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The handler receives an object with the single key imageUrl; that key is the contract
        // with the JS side, and a null URL arrives as null.
        WritableMap event = Arguments.createMap();
        event.putString("imageUrl", imageUrl);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
    }
}
