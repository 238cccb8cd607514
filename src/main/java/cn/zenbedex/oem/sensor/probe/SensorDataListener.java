package cn.zenbedex.oem.sensor.probe;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the latest reading of each registered sensor type. Readings are shared by all instances;
 * prepare() drops them before a new registration.
 */
final class SensorDataListener implements SensorEventListener {

    private static final Map<Integer, String> readings = new ConcurrentHashMap<>();

    static void prepare() {
        readings.clear();
    }

    private static String reading(int type) {
        String value = readings.get(type);
        return value == null ? "" : value;
    }

    /** Latest accelerometer values. */
    static String getTypeName() {
        return reading(Sensor.TYPE_ACCELEROMETER);
    }

    /** Latest gravity values. */
    static String getSensorName() {
        return reading(Sensor.TYPE_GRAVITY);
    }

    /** Latest light level. */
    static String getVendorName() {
        return reading(Sensor.TYPE_LIGHT);
    }

    /** Latest magnetic field values. */
    static String getSensorId() {
        return reading(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /** Latest gyroscope values. */
    static String getModelName() {
        return reading(Sensor.TYPE_GYROSCOPE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null || event.values == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < event.values.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(event.values[i]);
        }
        readings.put(event.sensor.getType(), builder.toString());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
