/*
 * A React Native view event that carries an optional string from native code to the JS side of one
 * view, sent under the name onToConfigurePage when the event dispatcher calls dispatch.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.agencyplus.utils.CommUtil;

public class ToConfigurePageEvent extends Event<ToConfigurePageEvent> {

    public static final String EVENT_NAME = "onToConfigurePage";

    private String data;

    public ToConfigurePageEvent(int viewId, String data) {
        super(viewId);
        this.data = data;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    private WritableMap serializeEventData() {
        // When CommUtil.isNotEmpty rejects data, the map is sent with no data key at all, not with
        // a null value.
        WritableMap eventData = Arguments.createMap();
        if (CommUtil.isNotEmpty(data)) {
            eventData.putString("data", data);
        }
        return eventData;

    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
