/*
 * An event with no payload: dispatch emits onChooseInFieldItem with an empty map for the given
 * view tag. WebViewActivity sends it through sendToRN, which forwards only the name and the map to
 * JumpModule.sendEvent.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Asks JS to open the list of in-field requests.
 */
public class ChooseInFieldItemEvent extends Event<ChooseInFieldItemEvent> {

    public static final String EVENT_NAME = "onChooseInFieldItem";

    public ChooseInFieldItemEvent(int viewTag) {
        super(viewTag);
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
        // A new empty map is built on each dispatch.
        WritableMap event = Arguments.createMap();
        return event;
    }
}
