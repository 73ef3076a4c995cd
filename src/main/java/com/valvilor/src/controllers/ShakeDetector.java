/*
 * Turns accelerometer readings into a shake event: each reading is converted to g, its magnitude
 * is compared with the threshold, and qualifying peaks are counted inside a time window until the
 * callback fires. The counting state (firstShakeTime, lastShakeTime, shakeCount) lives in the
 * instance and unregisterSensorManager resets the count, so each register call should be paired
 * with an unregister.
 */
package com.valvilor.src.controllers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake: the acceleration (gravity removed) has to pass SHAKE_THRESHOLD_G
 * SHAKE_COUNT times within SHAKE_WINDOW_MS. Register while the screen is visible only.
 */
public class ShakeDetector implements SensorEventListener {

    private static final float SHAKE_THRESHOLD_G = 2.5f;
    private static final int SHAKE_COUNT = 3;
    private static final long SHAKE_WINDOW_MS = 1500;
    /**
     * Peaks closer together than this count as one, so a single jolt spread over several samples
     * is counted once.
     */
    private static final long MIN_GAP_MS = 100;

    public interface OnSensorCallBacks {
        void onShakeSuccess();
    }

    private final OnSensorCallBacks callBacks;
    private final SensorManager sensorManager;
    private long firstShakeTime;
    private long lastShakeTime;
    private int shakeCount;

    /**
     * Uses the callback itself as Context when it is one (an activity), else the application.
     */
    public ShakeDetector(OnSensorCallBacks callBacks) {
        this.callBacks = callBacks;
        Context context = callBacks instanceof Context ? (Context) callBacks : ValvilorApplication.getInstance();
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerSensorManager() {
        if (sensorManager != null) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                // Without an accelerometer nothing is registered and no shake is ever reported.
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void unregisterSensorManager() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        shakeCount = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // About 1 g at rest, whatever the orientation.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        // Example: a reading of (0, 9.81, 24.5) m/s² is about 2.69 g and counts; a phone at rest,
        // near 1 g, never does.
        if (gForce < SHAKE_THRESHOLD_G) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastShakeTime < MIN_GAP_MS) {
            return;
        }
        // A peak more than SHAKE_WINDOW_MS after the first one starts a new series. Example: peaks
        // at 0, 400 and 1200 ms fire the callback, while peaks at 0, 400 and 1600 ms restart at
        // 1600 with a count of 1.
        if (shakeCount == 0 || now - firstShakeTime > SHAKE_WINDOW_MS) {
            firstShakeTime = now;
            shakeCount = 0;
        }
        lastShakeTime = now;
        if (++shakeCount >= SHAKE_COUNT) {
            // The count is reset so the next shake again needs SHAKE_COUNT fresh peaks.
            shakeCount = 0;
            if (callBacks != null) {
                callBacks.onShakeSuccess();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
