/*
 * Reports a finished page load to the React Native view with the given tag, passing the loaded
 * address under the key url.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.agencyplus.utils.CommUtil;

public class OnPageFinishedEvent extends Event<OnPageFinishedEvent> {


    public static final String EVENT_NAME = "onPageFinished";
    private String url;

    public OnPageFinishedEvent(int viewTag, String url) {

        super(viewTag);
        this.url = url;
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
        // When the string fails CommUtil.isNotEmpty the url key is left out entirely, so JS
        // handlers must treat it as optional.
        if (CommUtil.isNotEmpty(url)) {
            event.putString("url", url);
        }

        return event;
    }
}
