/*
 * Asks the React Native view with the given tag to open a schedule-creation page, sending fnName
 * plus the schedule bean's contact name, phone, content and action time under JS-side key names.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.agencyplus.bean.ScheduleBean;

public class OpenCreatSchedulePageEvent extends Event<OpenCreatSchedulePageEvent> {


    public static final String EVENT_NAME = "onOpenCreatSchedulePage";

    private ScheduleBean scheduleBean;
    private String fnName;


    public OpenCreatSchedulePageEvent(int viewTag, ScheduleBean scheduleBean, String fnName) {

        super(viewTag);
        this.scheduleBean = scheduleBean;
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

    /**
     * No value is guarded here, so scheduleBean must be non-null at dispatch. The getters are
     * renamed on the way out: getName becomes contactName, getPhone becomes mobile, getContent
     * becomes scheduleContent and getActTime becomes settingDate.
     */
    private WritableMap serializeEventData() {
        WritableMap event = Arguments.createMap();
        event.putString("fnName", fnName);
        event.putString("contactName", scheduleBean.getName());
        event.putString("mobile", scheduleBean.getPhone());
        event.putString("scheduleContent", scheduleBean.getContent());
        event.putString("settingDate", scheduleBean.getActTime());
        return event;
    }

}
