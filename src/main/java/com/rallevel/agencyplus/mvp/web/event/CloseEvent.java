/*
 * Builds a React Native view event named onClose for the view whose tag is given. dispatch hands
 * that tag, the name and an empty payload map to the JS event emitter, so JS gets the signal with
 * no fields.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Asks JS to close the page that holds this view.
 */
public class CloseEvent extends Event<CloseEvent> {

    public static final String EVENT_NAME = "onClose";

    public CloseEvent(int viewTag) {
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
        // A fresh empty map is built on each dispatch.
        WritableMap event = Arguments.createMap();
        return event;
    }
}
