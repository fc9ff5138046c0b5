/*
 * Opens a zoomable picture viewer from React Native JavaScript. browse parses the JSON array in
 * path with Gson and shows ShowPicuturesZoomDialog on the UI thread, starting at the given index.
 */
package com.rallevel.agencyplus.rn.image;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.wedgit.ShowPicuturesZoomDialog;

import java.util.ArrayList;

public class PhotoBrowerModule extends ReactContextBaseJavaModule {
    public PhotoBrowerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void browse(String path, final int index) {
        // With no activity there is nothing to host the dialog, so the call is ignored.
        if (getCurrentActivity() == null) return;

        Gson gson = new Gson();
        Logger.e("browse==urls==>"+path);
        Logger.e("browse==index==>"+index);
        final ArrayList data = gson.fromJson(path, ArrayList.class);
        Logger.d("data:" + data);

        // React methods run on a background thread, while dialogs must be shown on the main
        // thread.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ShowPicuturesZoomDialog(getCurrentActivity()).showDialog(data, index);
            }
        });
    }

    @Override
    public String getName() {
        return "PhotoBrowerModule";
    }
}
