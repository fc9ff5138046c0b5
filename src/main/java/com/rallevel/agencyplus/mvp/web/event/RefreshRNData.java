/*
 * Forwards two strings from the native view to JS as an onRefreshRNData event. fnType and fnName
 * are stored at construction and written into the payload map under those same keys when dispatch
 * hands it to the emitter with the view tag.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Asks JS to refresh the RN data named by fnType; fnName is the page callback.
 */
public class RefreshRNData extends Event<RefreshRNData> {

    public static final String EVENT_NAME = "onRefreshRNData";
    private String fnType;
    private String fnName;

    public RefreshRNData(int viewTag, String fnType, String fnName) {
        super(viewTag);
        this.fnType = fnType;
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
        event.putString("fnType", fnType);
        event.putString("fnName", fnName);
        return event;
    }
}
