package cn.zenbedex.oem.sensor;

import android.hardware.SensorManager;

import cn.zenbedex.oem.sensor.probe.SensorProbe;

import java.util.List;

/**
 * Every method is private and only forwards to SensorProbe with the same arguments, so null
 * handling, fallback text and listener state all live in SensorProbe.
 */
public class SensorFacade {
    private static List getSensorList(SensorManager sensorManager) {
        return SensorProbe.getSensorList(sensorManager);
    }

    private static void register(SensorManager sensorManager) {
        SensorProbe.register(sensorManager);
    }

    private static String getSensorName() {
        return SensorProbe.getSensorName();
    }

    private static String getModelName() {
        return SensorProbe.getModelName();
    }

    private static String getTypeName() {
        return SensorProbe.getTypeName();
    }

    private static String getVendorName() {
        return SensorProbe.getVendorName();
    }

    private static void unregister(SensorManager sensorManager) {
        SensorProbe.unregister(sensorManager);
    }

    private static String getSensorId() {
        return SensorProbe.getSensorId();
    }

}
