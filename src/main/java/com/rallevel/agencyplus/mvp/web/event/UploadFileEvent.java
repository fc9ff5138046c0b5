/*
 * A React Native view event that asks the JS side of one view to start a file upload. It carries
 * the picker and storage settings from an UploadFileParams, plus the name of the JS function that
 * receives the native result. dispatch flattens these into one map and sends it to the view's tag
 * as onUploadFile.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.agencyplus.bean.UploadFileParams;

public class UploadFileEvent extends Event<UploadFileEvent> {

    public static final String EVENT_NAME = "onUploadFile";

    private UploadFileParams uploadFileParams;
    //原生返回 JS 的方法名
    private String fnName;

    public UploadFileEvent(int viewId, UploadFileParams uploadFileParams, String fnName) {
        super(viewId);
        this.uploadFileParams = uploadFileParams;
        this.fnName = fnName;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    private WritableMap serializeEventData() {
        // uploadFileParams is first read here, at dispatch time, so it must be non-null by then;
        // the constructor does not check it.
        WritableMap eventData = Arguments.createMap();
        eventData.putBoolean("allowMultiSelection", uploadFileParams.isAllowMultiSelection());
        eventData.putInt("type", uploadFileParams.getType());
        eventData.putBoolean("compress", uploadFileParams.isCompress());
        eventData.putString("bucketName",uploadFileParams.getBucketName());
        eventData.putString("dir", uploadFileParams.getDir());
        eventData.putString("fnName", fnName);
        return eventData;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
