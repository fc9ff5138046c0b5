/*
 * Asks the React Native view with the given tag to open a customer footprint page, sending fnName
 * and, when present, the bean's web mobile value.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.agencyplus.bean.CustomerFootprintBean;
import com.rallevel.agencyplus.utils.CommUtil;

public class OpenCustomerFootprintPageEvent extends Event<OpenCustomerFootprintPageEvent> {


    public static final String EVENT_NAME = "onOpenCustomerFootprintPage";

    private CustomerFootprintBean customerFootprintBean;
    private String fnName;


    public OpenCustomerFootprintPageEvent(int viewTag, CustomerFootprintBean customerFootprintBean, String fnName) {

        super(viewTag);
        this.customerFootprintBean = customerFootprintBean;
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
        // The bean is checked before its getter is called, so a null bean is tolerated. webMobile
        // is sent only when both the bean and its value pass CommUtil.isNotEmpty, while fnName is
        // written unconditionally.
        if (CommUtil.isNotEmpty(customerFootprintBean) && CommUtil.isNotEmpty(customerFootprintBean.getWebMobile())) {
            event.putString("webMobile", customerFootprintBean.getWebMobile());
        }
        event.putString("fnName", fnName);
        return event;
    }
}
