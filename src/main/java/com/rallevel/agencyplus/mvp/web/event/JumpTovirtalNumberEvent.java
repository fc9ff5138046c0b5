/*
 * Carries a phone string from the native view to JS as an onJumpTovirtalNumber event addressed by
 * the view's tag. dispatch puts the string into a map under the key phone and passes it, with the
 * tag and name, to the event emitter.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Asks JS to open the virtual number page for the phone number (quotes already stripped).
 */
public class JumpTovirtalNumberEvent extends Event<JumpTovirtalNumberEvent> {

    public static final String EVENT_NAME = "onJumpTovirtalNumber";
    /**
     * Set once in the constructor and read only when the payload map is built.
     */
    private String phone;

    public JumpTovirtalNumberEvent(int viewTag, String phone) {
        super(viewTag);
        this.phone = phone;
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
        event.putString("phone", phone);
        return event;
    }
}
