/*
 * Turns accelerometer readings into shake callbacks. The constructor registers this object for
 * readings, and each onSensorChanged compares the new reading with the last stored one. A large
 * enough change within a short gap fires the single listener set through setOnShakeListener.
 */
package com.lorlevan.laidianshandeng.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer from construction on. A shake is a change of acceleration of more
 * than SHAKE_THRESHOLD m/s² between two readings at most SHAKE_INTERVAL ms apart.
 */
public class SensorManagerHelper implements SensorEventListener {

    private static final float SHAKE_THRESHOLD = 15f;
    private static final long SHAKE_INTERVAL = 200;

    /**
     * Null until set; shakes detected before then are dropped.
     */
    private OnShakeListener onShakeListener;
    /**
     * False until the first reading, so that reading only sets the baseline and cannot count as a
     * shake against the zero defaults.
     */
    private boolean hasLast;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastTime;

    public SensorManagerHelper(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // Without an accelerometer nothing is registered and onShake never fires.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Example: (0, 0, 9.8) then (12, 0, 19.8) 150 ms later gives a change of √(144 + 100) ≈
        // 15.6, above 15, so it counts as a shake.
        long now = SystemClock.elapsedRealtime();
        float dx = event.values[0] - lastX;
        float dy = event.values[1] - lastY;
        float dz = event.values[2] - lastZ;
        boolean shake = hasLast && now - lastTime <= SHAKE_INTERVAL
                && Math.sqrt(dx * dx + dy * dy + dz * dz) > SHAKE_THRESHOLD;
        // The baseline moves on every reading, shake or not, so a reading after a gap of over 200
        // ms only resets it.
        hasLast = true;
        lastX = event.values[0];
        lastY = event.values[1];
        lastZ = event.values[2];
        lastTime = now;
        if (shake && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {

        void onShake();
    }
}
