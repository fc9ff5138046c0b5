/*
 * Asks the React Native view with the given tag to open a trade management page, sending fnName
 * and, from the report customer bean, its link and from values.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.agencyplus.bean.ReportCustomerBean;
import com.rallevel.agencyplus.utils.CommUtil;

public class OpenTradeManagePageEvent extends Event<OpenTradeManagePageEvent> {


    public static final String EVENT_NAME = "onOpenTradeManagePage";

    private ReportCustomerBean reportCustomerBean;
    private String fnName;


    public OpenTradeManagePageEvent(int viewTag, ReportCustomerBean reportCustomerBean, String fnName) {

        super(viewTag);
        this.reportCustomerBean = reportCustomerBean;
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
        // The bean is checked before use, and a non-empty link is required before either field is
        // sent. from is copied without a check of its own, so with a link set it is written
        // whatever its value.
        if (CommUtil.isNotEmpty(reportCustomerBean) && CommUtil.isNotEmpty(reportCustomerBean.getLink())) {
            event.putString("link",reportCustomerBean.getLink());
            event.putString("from",reportCustomerBean.getFrom());
        }
        event.putString("fnName", fnName);
        return event;
    }

}
