/*
 * Sends image-download data to the React Native view with the given tag. The bean's picture URLs
 * become a JS string array and its content becomes a string; both are read from the bean only when
 * dispatch runs.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.agencyplus.bean.DownloadImageBean;
import com.rallevel.agencyplus.utils.CommUtil;

public class OnDownloadImageEvent extends Event<OnDownloadImageEvent> {

    public static final String EVENT_NAME = "onDownloadImage";

    private DownloadImageBean downloadImageBean;

    public OnDownloadImageEvent(int viewTag, DownloadImageBean downloadImageBean) {
        super(viewTag);
        this.downloadImageBean = downloadImageBean;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    private WritableMap serializeEventData() {

        WritableMap event = Arguments.createMap();
        WritableArray stringArray = Arguments.createArray();

        // When the list fails CommUtil.isNotEmpty, the loop is skipped but the key below is still
        // written, so JS always receives pictureUrlList, empty in that case. A list of two URLs
        // yields a two-element array in the same order.
        if (CommUtil.isNotEmpty(downloadImageBean.getPictureUrlList())) {
            for (String url : downloadImageBean.getPictureUrlList()) {
                stringArray.pushString(url);
            }
        }
        event.putArray("pictureUrlList", stringArray);

        event.putString("content",downloadImageBean.getContent());
        return event;
    }
}
