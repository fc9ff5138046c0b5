/*
 * Reports upload progress for one file from the native upload view to JavaScript as an onProgress
 * event for that view's tag.
 */
package com.rallevel.agencyplus.rn.video;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.agencyplus.bean.UploadFileBean;

/**
 * 上传进度：已上传字节数和总字节数
 */
public class ProgressEvent extends Event<ProgressEvent> {

    public static final String EVENT_NAME = "onProgress";

    private UploadFileBean uploadFileBean;

    public ProgressEvent(int viewTag, UploadFileBean uploadFileBean) {
        super(viewTag);
        this.uploadFileBean = uploadFileBean;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap event = Arguments.createMap();
        event.putString("fileName", uploadFileBean.getFileName());
        // Both sizes go out as doubles, the bridge's number type; JS gets the fraction as
        // currentSize / totalSize, e.g. 512 of 2048 gives 0.25. Values are read at dispatch, not
        // at construction.
        event.putDouble("currentSize", uploadFileBean.getCurrentSize());
        event.putDouble("totalSize", uploadFileBean.getTotalSize());
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
    }
}
