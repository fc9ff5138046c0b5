/*
 * Stand-in for React Native's com.facebook.react.uimanager.events.EventDispatcher
 * (react-android 0.73).
 */
package com.facebook.react.uimanager.events;

public interface EventDispatcher {

    void dispatchEvent(Event event);
}
