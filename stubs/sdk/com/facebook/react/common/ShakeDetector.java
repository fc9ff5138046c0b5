/*
 * Stand-in for React Native's com.facebook.react.common.ShakeDetector (react-android 0.73): listens
 * to the accelerometer and reports a shake when the device is moved back and forth hard enough,
 * often enough, within a short window.
 */
package com.facebook.react.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.Nullable;

public class ShakeDetector implements SensorEventListener {

    public interface ShakeListener {
        void onShake();
    }

    // A movement is an acceleration past this on one axis (gravity alone stays below it), in the
    // opposite direction to the last movement on that axis; four movements make one shake.
    private static final float REQUIRED_FORCE = SensorManager.GRAVITY_EARTH * 1.33f;
    private static final long MIN_TIME_BETWEEN_SAMPLES_NS = 20_000_000L;
    private static final long SHAKING_WINDOW_NS = 3_000_000_000L;

    private final ShakeListener mShakeListener;
    private final int mMinNumShakes;
    private @Nullable SensorManager mSensorManager;
    private long mLastTimestamp = -1;
    private long mLastShakeTimestamp;
    private int mNumShakes;
    private float mAccelerationX;
    private float mAccelerationY;
    private float mAccelerationZ;

    public ShakeDetector(ShakeListener listener) {
        this(listener, 1);
    }

    public ShakeDetector(ShakeListener listener, int minNumShakes) {
        mShakeListener = listener;
        mMinNumShakes = minNumShakes;
    }

    public void start(SensorManager manager) {
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            mSensorManager = manager;
            mLastTimestamp = -1;
            reset();
            manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
    }

    private void reset() {
        mNumShakes = 0;
        mAccelerationX = 0;
        mAccelerationY = 0;
        mAccelerationZ = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (mLastTimestamp >= 0 && sensorEvent.timestamp - mLastTimestamp < MIN_TIME_BETWEEN_SAMPLES_NS) {
            return;
        }
        mLastTimestamp = sensorEvent.timestamp;
        float ax = sensorEvent.values[0];
        float ay = sensorEvent.values[1];
        // Z is read raw here, gravity included; React Native's detector subtracts
        // SensorManager.GRAVITY_EARTH from z first. So a phone lying still reads about 9.8 on z
        // here, which stays under REQUIRED_FORCE (about 13.0).
        float az = sensorEvent.values[2];

        if (isMovement(ax, mAccelerationX)) {
            recordMovement(sensorEvent.timestamp);
            mAccelerationX = ax;
        } else if (isMovement(ay, mAccelerationY)) {
            recordMovement(sensorEvent.timestamp);
            mAccelerationY = ay;
        } else if (isMovement(az, mAccelerationZ)) {
            recordMovement(sensorEvent.timestamp);
            mAccelerationZ = az;
        }

        if (mNumShakes >= 4 * mMinNumShakes) {
            reset();
            mShakeListener.onShake();
        }
        if (sensorEvent.timestamp - mLastShakeTimestamp > SHAKING_WINDOW_NS) {
            reset();
        }
    }

    private boolean isMovement(float acceleration, float lastAcceleration) {
        return Math.abs(acceleration) > REQUIRED_FORCE && acceleration * lastAcceleration <= 0;
    }

    private void recordMovement(long timestamp) {
        mLastShakeTimestamp = timestamp;
        mNumShakes++;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
