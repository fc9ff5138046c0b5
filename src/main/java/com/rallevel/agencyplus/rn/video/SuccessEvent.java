/*
 * Reports a finished video upload from the native upload view to JavaScript as an onSuccess event
 * for that view's tag, copying five UploadFileBean fields into the payload.
 */
package com.rallevel.agencyplus.rn.video;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.agencyplus.bean.UploadFileBean;

/**
 * 视频上传成功：视频地址、封面图地址和文件信息
 */
public class SuccessEvent extends Event<SuccessEvent> {

    public static final String EVENT_NAME = "onSuccess";

    private UploadFileBean uploadFileBean;

    public SuccessEvent(int viewTag, UploadFileBean uploadFileBean) {
        super(viewTag);
        this.uploadFileBean = uploadFileBean;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The keys url, imgUrl, fileName, path and folderName are the contract with the JS
        // handler; fields are read at dispatch time and a null field arrives as null.
        WritableMap event = Arguments.createMap();
        event.putString("url", uploadFileBean.getUrl());
        event.putString("imgUrl", uploadFileBean.getImgUrl());
        event.putString("fileName", uploadFileBean.getFileName());
        event.putString("path", uploadFileBean.getPath());
        event.putString("folderName", uploadFileBean.getFolderName());
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
    }
}
