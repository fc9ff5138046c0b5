/*
 * Exposes WuCameraView to React Native as a native view: it creates the view, maps three named
 * commands to ids and forwards them, and registers the onTakeOver direct event.
 */
package com.rallevel.agencyplus.rn.image;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.rallevel.agencyplus.wedgit.WuCameraView;

import java.util.Map;

import javax.annotation.Nullable;

public class WuCameraManager extends SimpleViewManager<WuCameraView> {

    /**
     * JS looks these ids up by name through getCommandsMap, so the values there and in
     * receiveCommand must match.
     */
    public static final int START_TAKE = 1;
    public static final int CLOSE = 2;
    public static final int OPEN = 3;

    @Override
    public String getName() {
        return "WuCameraView";
    }

    @Override
    protected WuCameraView createViewInstance(ThemedReactContext reactContext) {
        return new WuCameraView(reactContext);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("startTake", START_TAKE,
                "close", CLOSE,
                "open", OPEN);
    }

    @Override
    public void receiveCommand(WuCameraView wuCameraView, int commandId, @Nullable ReadableArray readableArray) {
        // Unknown command ids match no case and do nothing.
        switch (commandId) {
            case START_TAKE:
                // startTake needs one map holding the integers x, y, cropWidth, cropHeight, width
                // and height; with no arguments the command is ignored.
                if (readableArray != null && readableArray.size() > 0) {
                    ReadableMap readableMap = readableArray.getMap(0);
                    wuCameraView.takePicture(readableMap.getInt("x"),
                            readableMap.getInt("y"),
                            readableMap.getInt("cropWidth"),
                            readableMap.getInt("cropHeight"),
                            readableMap.getInt("width"),
                            readableMap.getInt("height"));
                }
                break;
            case CLOSE:
                wuCameraView.close();
                break;
            case OPEN:
                wuCameraView.open();
                break;
        }
    }


    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Native "onTakeOver" events reach the JS prop of the same name.
        return MapBuilder.of("onTakeOver", MapBuilder.of("registrationName", "onTakeOver"));
    }
}
