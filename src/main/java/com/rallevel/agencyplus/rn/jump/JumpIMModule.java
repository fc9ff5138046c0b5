/*
 * Exposes a React Native module named "JumpIMModule"; its finish method closes the activity
 * currently hosting the JavaScript view when one is attached.
 */
package com.rallevel.agencyplus.rn.jump;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class JumpIMModule extends ReactContextBaseJavaModule {

    public JumpIMModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "JumpIMModule";
    }

    @ReactMethod
    public void openIMList() {
        if (getCurrentActivity() == null) {
            return;
        }
    }

    @ReactMethod
    public void finish() {
        // getCurrentActivity is null while no activity is attached, so this return keeps the
        // finish call below from dereferencing null.
        if (getCurrentActivity() == null) {
            return;
        }
        getCurrentActivity().finish();
    }

}
