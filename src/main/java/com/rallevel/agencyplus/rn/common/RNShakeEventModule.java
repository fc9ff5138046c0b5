/*
 * Exposes device-shake detection to React Native JavaScript. start registers a React Native
 * ShakeDetector on the system sensor service with this module as its listener. Each detected shake
 * emits "ShakeEvent" through the device event emitter, and bridge teardown stops the detector.
 */
package com.rallevel.agencyplus.rn.common;

import android.content.Context;
import android.hardware.SensorManager;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.ShakeDetector;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class RNShakeEventModule extends ReactContextBaseJavaModule implements ShakeDetector.ShakeListener {
    private ReactApplicationContext reactApplicationContext;
    /**
     * The one running detector. It is null until start is first called, which is why both start
     * and onCatalystInstanceDestroy check it before calling stop.
     */
    private ShakeDetector mShakeDetector;

    public RNShakeEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactApplicationContext = reactContext;
    }

    @Override
    public String getName() {
        return "RNShakeEvent";
    }

    @ReactMethod
    public void start() {
        SensorManager mSensorManager = (SensorManager) reactApplicationContext.getSystemService(Context.SENSOR_SERVICE);
        // Each call to start builds and starts a new detector, stopping the one before it.
        if (mShakeDetector != null) {
            mShakeDetector.stop();
        }
        mShakeDetector = new ShakeDetector(this);
        mShakeDetector.start(mSensorManager);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Stops detection when the bridge is torn down so the sensor registration made in start
        // does not outlive the module. If start never ran there is nothing to stop.
        if (mShakeDetector != null) {
            mShakeDetector.stop();
        }
    }

    private void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    /**
     * Invoked by the detector on each shake; the emitted event carries null params, so JS
     * listeners get no payload.
     */
    @Override
    public void onShake() {
        // 处理摇晃事件，通知RN
        sendEvent(getReactApplicationContext(),"ShakeEvent",null);
    }
}
