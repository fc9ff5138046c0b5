/*
 * Asks the React Native view with the given tag to open the first trade house info page,
 * forwarding a string payload as data and a callback name as fnName.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.agencyplus.utils.CommUtil;

public class OpenTradeHouseInfoFirstPageEvent extends Event<OpenTradeHouseInfoFirstPageEvent> {


    public static final String EVENT_NAME = "onOpenTradeHouseInfoFirstPage";

    private String data;
    private String fnName;


    public OpenTradeHouseInfoFirstPageEvent(int viewTag, String data, String fnName) {

        super(viewTag);
        this.data = data;
        this.fnName = fnName;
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
        // data is sent only when CommUtil.isNotEmpty accepts it. fnName follows unguarded, so the
        // JS side always finds that key.
        if (CommUtil.isNotEmpty(data)) {
            event.putString("data", data);
        }
        event.putString("fnName", fnName);
        return event;
    }
}
