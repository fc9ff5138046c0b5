/*
 * Stand-in for React Native's com.facebook.react.uimanager.events.EventDispatcherImpl
 * (react-android 0.73). RN queues events and sends them on the next frame; here each event is sent
 * at once, in order, through event.dispatch(RCTEventEmitter) to the JS side
 * (com.facebook.react.bridge.JSRecorder).
 */
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.ReactApplicationContext;

public class EventDispatcherImpl implements EventDispatcher {

    private final ReactApplicationContext mReactContext;

    public EventDispatcherImpl(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    @Override
    public void dispatchEvent(Event event) {
        event.dispatch(mReactContext.getJSModule(RCTEventEmitter.class));
    }
}
