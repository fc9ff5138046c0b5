/*
 * Stand-in for React Native's com.facebook.react.uimanager.events.Event (react-android 0.73): a
 * view event for the view with the given tag, sent to JS by dispatch(RCTEventEmitter).
 */
package com.facebook.react.uimanager.events;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;

public abstract class Event<T extends Event> {

    private int mViewTag;
    private long mTimestampMs;

    protected Event(int viewTag) {
        mViewTag = viewTag;
        mTimestampMs = SystemClock.uptimeMillis();
    }

    public final int getViewTag() {
        return mViewTag;
    }

    public final long getTimestampMs() {
        return mTimestampMs;
    }

    public abstract String getEventName();

    protected @Nullable WritableMap getEventData() {
        return null;
    }

    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), getEventData());
    }
}
