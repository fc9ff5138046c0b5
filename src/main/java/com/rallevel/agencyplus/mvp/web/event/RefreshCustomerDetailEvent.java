/*
 * Emits onRefreshCustomerDetail to JS for the view whose tag is given. No data is attached;
 * dispatch sends a newly built empty map together with the tag and the event name, so the event
 * name is the only information the listener receives.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Asks JS to refresh the customer detail header.
 */
public class RefreshCustomerDetailEvent extends Event<RefreshCustomerDetailEvent> {

    public static final String EVENT_NAME = "onRefreshCustomerDetail";

    public RefreshCustomerDetailEvent(int viewTag) {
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
