/*
 * Asks the React Native view with the given tag to open a statistical detail page, forwarding a
 * single string as data.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.agencyplus.utils.CommUtil;

public class OpenStatisticalDetailPageEvent extends Event<OpenStatisticalDetailPageEvent> {


    public static final String EVENT_NAME = "onOpenStatisticalDetailPage";

    private String data;

    public OpenStatisticalDetailPageEvent(int viewTag, String data) {

        super(viewTag);
        this.data=data;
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
        // This event carries no fnName, so when data fails CommUtil.isNotEmpty the map reaches JS
        // with no keys at all.
        if (CommUtil.isNotEmpty(data)) {
            event.putString("data", data);
        }
        return event;
    }

}
