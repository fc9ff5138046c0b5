/*
 * Passes a title string to JS as onTitleChange for the view with the given tag. dispatch wraps the
 * string in a map under the key title and sends it with the tag and the name to the event emitter.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Reports the page title for the view with this tag.
 */
public class TitleChangeEvent extends Event<TitleChangeEvent> {

    public static final String EVENT_NAME = "onTitleChange";
    private String title;

    public TitleChangeEvent(int viewTag, String title) {
        super(viewTag);
        this.title = title;
    }

    /**
     * canCoalesce is not overridden, so the React Native dispatcher may merge pending title events
     * for one view and keep only the latest.
     */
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
        event.putString("title", title);
        return event;
    }
}
