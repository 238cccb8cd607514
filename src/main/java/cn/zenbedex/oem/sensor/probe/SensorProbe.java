package cn.zenbedex.oem.sensor.probe;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.util.List;

public final class SensorProbe {

    /**
     * Null until register runs, and getters return their fallback text while it is null.
     * unregister never clears it, so getters keep returning listener values afterwards.
     */
    private static SensorDataListener listener;

    public static String getSensorName() {

        String content = decode("6672",50);
        if (listener != null) {
            return SensorDataListener.getSensorName();
        } else {
            return content;
        }
    }

    public static List getSensorList(SensorManager sensorManager) {
        // A null manager throws here, unlike register and unregister, which check for null.
        return sensorManager.getSensorList(Sensor.TYPE_ALL);
    }

    public static String getVendorName() {

        String content = decode("6611",81);
        if (listener != null) {
            return SensorDataListener.getVendorName();
        } else {
            return content;
        }

    }

    public static String getTypeName() {

        String content = decode("6635",117);
        if (listener != null) {
            return SensorDataListener.getTypeName();
        } else {
            return content;
        }

    }

    public static String getSensorId() {

        String content = decode("6633",115);
        if (listener != null) {
            return SensorDataListener.getSensorId();
        } else {
            return content;
        }

    }

    public static void unregister(SensorManager sensorManager) {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }

    }

    public static String getModelName() {

        String content = decode("667d",61);
        if (listener != null) {
            return SensorDataListener.getModelName();
        } else {
            return content;
        }

    }

    // Hex-decodes the input and undoes a rolling XOR keyed by t2.
    private static String decode(String inputStr,int t2) {
        String result = "";
        try {
            String str0 = "0123456789abcdef";
            int ndx = 0;
            // An odd trailing character is ignored. Only lowercase hex digits are recognised.
            int abc = (inputStr.length() / 2);
            char[] chs = inputStr.toCharArray();
            byte[] bytes = new byte[abc];
            while (ndx < abc) {
                byte t = (byte) (str0.indexOf(chs[ndx * 2]) << 4);

                bytes[ndx] = (byte) (t | str0.indexOf(chs[ndx * 2 + 1]));
                ndx++;
            }

            byte t1 = (byte) (0x46^t2);
            // Each output byte chains on the previous output byte, so bytes must be processed in
            // order. Example: t2 0x46 gives t1 0, and input bytes 10 20 become 2d 0d.
            byte target = (byte) (0x3d^bytes[0]);
            // With no input bytes this index throws, and the caught exception leaves the result
            // empty.
            bytes[0] = target;
            for (int i = 1; i < abc; i++) {
                target ^= bytes[i];
                target ^= t1;
                bytes[i] = target;
            }
            result = new String(bytes, "utf-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void register(SensorManager sensorManager) {
        SensorDataListener.prepare();
        listener = new SensorDataListener();

        if (sensorManager != null) {
            int delay = SensorManager.SENSOR_DELAY_FASTEST;
            // Above API level 30 the fastest rate needs an extra permission, so the normal rate is
            // used there.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                delay = SensorManager.SENSOR_DELAY_NORMAL;
            }
            // A failure here skips every later sensor, while sensors registered before it stay
            // registered.
            try {
                Sensor sa = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                // A device without this sensor just skips it.
                if (sa != null) {
                    sensorManager.registerListener(listener, sa, delay);
                }
                Sensor sg = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                if (sg != null) {
                    sensorManager.registerListener(listener, sg, delay);
                }
                Sensor sam = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                if (sam != null) {
                    sensorManager.registerListener(listener, sam, delay);
                }
                Sensor sgg = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                if (sgg != null) {
                    sensorManager.registerListener(listener, sgg, delay);
                }
                Sensor gyro = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                if (gyro != null) {
                    sensorManager.registerListener(listener, gyro, delay);
                }
                Sensor orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                if (orientation != null) {
                    sensorManager.registerListener(listener, orientation, delay);
                }

            } catch (Exception e) {
            }
        }
    }

}
