/*
 * Reports a failed video or cover upload from the native upload view to JavaScript as an onFailure
 * event for that view's tag, reading fields from an UploadFileBean when dispatched.
 */
package com.rallevel.agencyplus.rn.video;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.agencyplus.bean.UploadFileBean;

/**
 * 视频或封面图上传失败：错误信息
 */
public class FailureEvent extends Event<FailureEvent> {

    public static final String EVENT_NAME = "onFailure";

    private UploadFileBean uploadFileBean;

    public FailureEvent(int viewTag, UploadFileBean uploadFileBean) {
        super(viewTag);
        this.uploadFileBean = uploadFileBean;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The payload is fileName and errorMsg; the bean must be non-null here or dispatch throws.
        WritableMap event = Arguments.createMap();
        event.putString("fileName", uploadFileBean.getFileName());
        event.putString("errorMsg", uploadFileBean.getErrorMsg());
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
    }
}
