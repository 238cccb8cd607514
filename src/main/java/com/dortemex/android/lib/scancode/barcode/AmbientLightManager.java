package com.dortemex.android.lib.scancode.barcode;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the light sensor for the camera screen; stop() lets go of the sensor.
 */
public final class AmbientLightManager {

    private final Context context;
    private SensorEventListener listener;

    public AmbientLightManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void stop() {
        if (listener != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                sensorManager.unregisterListener(listener);
            }
            listener = null;
        }
    }
}
