/*
 * Raises onOpenFlb on the JS side for the view identified by the tag. No fields are attached, so
 * dispatch forwards an empty map together with the tag and event name to the emitter.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Asks JS to open Flb.
 */
public class OpenFlbEvent extends Event<OpenFlbEvent> {

    public static final String EVENT_NAME = "onOpenFlb";

    public OpenFlbEvent(int viewTag) {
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
        WritableMap event = Arguments.createMap();
        return event;
    }
}
