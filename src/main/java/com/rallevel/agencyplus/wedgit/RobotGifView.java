/*
 * Provides a React Native view that plays a looping robot frame animation and reports taps to
 * JavaScript. At construction it takes the UIManager's event dispatcher from the themed context
 * and inflates its layout into itself. Each tap dispatches a ClickEvent carrying this view's id.
 * The event system delivers that event to JavaScript under the name onJumpRobot with an empty
 * payload.
 */
package com.rallevel.agencyplus.wedgit;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.rallevel.agencyplus.R;

/**
 * The ViewConstructor lint warning is suppressed because the constructor does not use the standard
 * Context/AttributeSet signatures.
 */
@SuppressLint("ViewConstructor")
public class RobotGifView extends LinearLayout {

    private ImageView imRobot;
    private EventDispatcher mEventDispatcher;

    public RobotGifView(ReactApplicationContext reactContext, ThemedReactContext context) {
        super(context);
        init(reactContext, context);
    }

    private void init(ReactApplicationContext reactContext , ThemedReactContext context) {
        UIManagerModule uiManager = context.getNativeModule(UIManagerModule.class);
        // The dispatcher is cached once and used on every click.
        mEventDispatcher = uiManager.getEventDispatcher();
        initView(context);
    }

    public void initView(ThemedReactContext context) {
        // Passing this as the root attaches the layout to this view and returns this same view, so
        // the click listener covers the whole component.
        View layout = View.inflate(context, R.layout.robot_loadingview, this);
        layout.setOnClickListener((v -> {
            // getId() is read at click time, after React has assigned the view its id, so the
            // event reaches the matching component.
            mEventDispatcher.dispatchEvent(new ClickEvent(getId()));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }));
        imRobot = layout.findViewById(R.id.im_robot);
        // The robot image must hold an AnimationDrawable, or this cast throws during construction.
        AnimationDrawable animationDrawable = (AnimationDrawable) imRobot.getDrawable();
        animationDrawable.start();
    }


    public static class ClickEvent extends Event<ClickEvent> {

        public static final String EVENT_NAME = "onJumpRobot";

        public ClickEvent(int viewId) {
            super(viewId);
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            // The event is sent with an empty map, so JavaScript receives only the event name and
            // view tag.
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), Arguments.createMap());
        }

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }
    }
}
