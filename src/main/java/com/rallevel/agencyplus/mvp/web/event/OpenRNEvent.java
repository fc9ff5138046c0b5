package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Asks JS to open an RN page; data is the page's raw parameter string, fnName the page callback to answer through the callBack command.
 */
public class OpenRNEvent extends Event<OpenRNEvent> {

    public static final String EVENT_NAME = "onOpenRN";
    private String data;
    private String fnName;

    public OpenRNEvent(int viewTag, String data, String fnName) {
        super(viewTag);
        this.data = data;
        this.fnName = fnName;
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
        event.putString("fnName", fnName);
        return event;
    }
}
