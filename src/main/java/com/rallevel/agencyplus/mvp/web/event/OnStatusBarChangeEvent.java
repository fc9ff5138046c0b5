/*
 * Sends JS an onStatusBarChange event for one view tag. It carries the single boolean given at
 * construction under the key isBlack; dispatch builds that map and passes it with the tag and name
 * to the emitter.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Tells JS the page asked for dark (isBlack true) or light status bar text.
 */
public class OnStatusBarChangeEvent extends Event<OnStatusBarChangeEvent> {

    public static final String EVENT_NAME = "onStatusBarChange";
    private boolean isBlack;

    public OnStatusBarChangeEvent(int viewTag, boolean isBlack) {
        super(viewTag);
        this.isBlack = isBlack;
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
        // The value travels as a JS boolean rather than a string, so listeners can test it
        // directly.
        event.putBoolean("isBlack", isBlack);
        return event;
    }
}
