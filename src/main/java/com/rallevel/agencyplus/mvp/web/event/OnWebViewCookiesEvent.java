/*
 * Passes WebView cookie strings and an integer type to the React Native view with the given tag.
 * The cookie array and the type are each added to the outgoing map only when CommUtil.isNotEmpty
 * accepts them, so either key may be absent.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.agencyplus.bean.ReportCustomerBean;
import com.rallevel.agencyplus.utils.CommUtil;

public class OnWebViewCookiesEvent extends Event<OnWebViewCookiesEvent> {

    public static final String EVENT_NAME = "onWebViewCookies";

    private String[] cookies;
    private int type;
    private ReportCustomerBean reportCustomerBean;

    public OnWebViewCookiesEvent(int viewTag, String[] cookies,int type) {
        super(viewTag);
        this.cookies = cookies;
        this.type=type;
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

        WritableArray stringArray = Arguments.createArray();
        // The putArray call sits inside this guard, so an array that fails the check leaves no
        // cookies key at all rather than an empty list; otherwise the cookies keep their array
        // order.
        if (CommUtil.isNotEmpty(cookies)) {
            for (String cookie : cookies) {
                stringArray.pushString(cookie);
            }
            event.putArray("cookies", stringArray);
        }
        if(CommUtil.isNotEmpty(type)){
            event.putInt("type",type);
        }
        return event;
    }
}
