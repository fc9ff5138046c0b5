package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Asks JS to open a new web page; data is the page's raw parameter string (a URL or JSON).
 */
public class OpenNewWebViewEvent extends Event<OpenNewWebViewEvent> {

    public static final String EVENT_NAME = "onOpenNewWebView";
    private String data;

    public OpenNewWebViewEvent(int viewTag, String data) {
        super(viewTag);
        this.data = data;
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
        event.putString("data", data);
        return event;
    }
}
