/*
 * Stand-in for React Native's com.facebook.react.uimanager.SimpleViewManager (react-android 0.73):
 * a view manager for views without React children.
 */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {
}
