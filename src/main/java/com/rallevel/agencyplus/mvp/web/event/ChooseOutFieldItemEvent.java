/*
 * Carries a chosen project from native code to the React Native view with the given tag, as a map
 * with projectId and projectName under EVENT_NAME. Building that map also saves the whole bean
 * through PreferencesHelper, so the save happens each time the event is dispatched, not when it is
 * constructed.
 */
package com.rallevel.agencyplus.mvp.web.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.rallevel.agencyplus.mvp.web.ChooseOutFieldBean;
import com.rallevel.agencyplus.preference.PreferencesHelper;

public class ChooseOutFieldItemEvent extends Event<ChooseOutFieldItemEvent> {


    public static final String EVENT_NAME = "onChooseOutFieldItem";

    private ChooseOutFieldBean chooseOutFieldBean;


    public ChooseOutFieldItemEvent(int viewTag, ChooseOutFieldBean chooseOutFieldBean) {

        super(viewTag);
        this.chooseOutFieldBean=chooseOutFieldBean;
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

        // This saves the bean before its fields are read, so each dispatch also updates the stored
        // project info; chooseOutFieldBean must therefore be non-null by then.
        PreferencesHelper.getInstance().setWcProjectInfo(chooseOutFieldBean);
        WritableMap event = Arguments.createMap();
        event.putString("projectId",chooseOutFieldBean.getProjectId());
        event.putString("projectName",chooseOutFieldBean.getProjectName());
        return event;
    }
}
