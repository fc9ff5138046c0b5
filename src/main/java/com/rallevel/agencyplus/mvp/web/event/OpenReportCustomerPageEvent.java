/*
 * Asks the React Native view with the given tag to open a report-customer page, copying the report
 * customer bean's fields into a map alongside fnName. Each bean field is optional: it is checked
 * with CommUtil.isNotEmpty and added under its own key only when it passes, so JS may receive any
 * subset of them. Only fnName is written unconditionally.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.agencyplus.bean.ReportCustomerBean;
import com.rallevel.agencyplus.utils.CommUtil;

public class OpenReportCustomerPageEvent extends Event<OpenReportCustomerPageEvent> {


    public static final String EVENT_NAME = "onOpenReportCustomerPage";

    private ReportCustomerBean reportCustomerBean;
    private String fnName;


    public OpenReportCustomerPageEvent(int viewTag, ReportCustomerBean reportCustomerBean, String fnName) {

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
        // A bean that fails this check skips the whole block, leaving a map that holds only
        // fnName.
        if (CommUtil.isNotEmpty(reportCustomerBean)) {
            // Each check is independent of the others. For example, a bean with custName and
            // mobile set and every other field empty produces custName, mobile and fnName and no
            // other keys.
            if (CommUtil.isNotEmpty(reportCustomerBean.getCustName())) {
                event.putString("custName", reportCustomerBean.getCustName());
            }
            if (CommUtil.isNotEmpty(reportCustomerBean.getCustId())) {
                event.putString("custId", reportCustomerBean.getCustId());
            }
            if (CommUtil.isNotEmpty(reportCustomerBean.getMobile())) {
                event.putString("mobile", reportCustomerBean.getMobile());
            }
            if (CommUtil.isNotEmpty(reportCustomerBean.getFrom())) {
                event.putString("from",reportCustomerBean.getFrom());
            }
            if(CommUtil.isNotEmpty(reportCustomerBean.getProjectId())){
                event.putString("projectId",reportCustomerBean.getProjectId());
            }
            if(CommUtil.isNotEmpty(reportCustomerBean.getCityName())){
                event.putString("cityName",reportCustomerBean.getCityName());
            }
            // Here link is one optional field among many, not a gate for the rest of the payload.
            if (CommUtil.isNotEmpty(reportCustomerBean.getLink())) {
                event.putString("link",reportCustomerBean.getLink());
            }
            if (CommUtil.isNotEmpty(reportCustomerBean.getSourceType())) {
                event.putString("sourceType",reportCustomerBean.getSourceType());
            }
            if (CommUtil.isNotEmpty(reportCustomerBean.getIntentionLevelType())) {
                event.putString("intentionLevelType",reportCustomerBean.getIntentionLevelType());
            }
            if (CommUtil.isNotEmpty(reportCustomerBean.getGroupId())) {
                event.putString("groupId",reportCustomerBean.getGroupId());
            }

        }
        // This sits outside the bean guard, so the callback name is sent even when no customer
        // data is.
        event.putString("fnName", fnName);
        return event;
    }
}
