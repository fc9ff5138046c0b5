/*
 * Stand-in for React Native's com.facebook.react.uimanager.ViewManager (react-android 0.73). Shadow
 * nodes (layout) are not modelled; C is kept for the signature. createView(int, ThemedReactContext)
 * is RN's createView without props, state and responder: it creates the view, gives it the React
 * tag as its id and adds the event emitters.
 */
package com.facebook.react.uimanager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;

import java.util.Map;

public abstract class ViewManager<T extends View, C> {

    public abstract @NonNull String getName();

    protected abstract @NonNull T createViewInstance(@NonNull ThemedReactContext reactContext);

    public @NonNull T createView(int reactTag, @NonNull ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        addEventEmitters(reactContext, view);
        return view;
    }

    protected void addEventEmitters(@NonNull ThemedReactContext reactContext, @NonNull T view) {
    }

    public void onDropViewInstance(@NonNull T view) {
    }

    public @Nullable Map<String, Integer> getCommandsMap() {
        return null;
    }

    @Deprecated
    public void receiveCommand(@NonNull T root, int commandId, @Nullable ReadableArray args) {
    }

    public @Nullable Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }
}
