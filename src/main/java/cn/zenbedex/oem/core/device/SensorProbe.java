package cn.zenbedex.oem.core.device;

import android.hardware.SensorManager;

import java.util.List;

/**
 * Base for these probes: calls static methods of a class handed in at construction, looked up by
 * name through reflection.
 */
public class SensorProbe extends ReflectiveTarget {
    static {
        decode("585d100a4b515953414b10115a58130d465b4d4c4d0c9c3071a3505050505050e23063b1e23071113071113063033063033071a3e23063b150e23071113063be5c4d", 1);
    }

    public SensorProbe(Class<?> clazz) {
        super(clazz);
        decode("48253d746c24392f2e2f", 99);
        decode("587439236278707a6862393873713a246f7264656425b519588a797979797979cb194a98cb195838195838194a2a194a2a19588acb194a9879cb195838194a977564", 40);
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by the given value.
    private static String decode(String hex, int key) {
        // Any failure, including empty input, which fails on bytes[0], returns "" rather than
        // throwing.
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i << 1;
                // Only lowercase hex digits map correctly; indexOf gives -1 for anything else and
                // corrupts the byte. An odd trailing digit is ignored.
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x51);
            byte current = (byte) (bytes[0] ^ 0x3b);
            bytes[0] = current;
            // Each output byte is the previous output XOR this input byte XOR mask. With mask 0x50
            // and input 0x10,0x20: 0x10^0x3b=0x2b, then 0x2b^0x20^0x50=0x5b.
            for (int i = 1; i < length; i++) {
                current = (byte) (current ^ bytes[i] ^ mask);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public final String queryName() {
        // The cast sits outside invoke's catch, so a non-String result throws ClassCastException
        // here.
        String name = (String) invoke(decode("5549", 69));
        // A null result (missing method, failed call or null return) falls back to a fixed
        // default, so this getter never returns null.
        if (name == null) {
            name = decode("603a", 109);
        }
        return name;
    }

    public final String queryMaxRange() {
        String maxRange = (String) invoke(decode("553e", 53));
        if (maxRange == null) {
            maxRange = decode("603e", 105);
        }
        return maxRange;
    }

    public final void unregisterListener(SensorManager m) {
        // Failures are swallowed by invoke; there is no sign that the call did nothing.
        invoke(decode("557b", 117), m);
    }

    public final String queryVersion() {
        String version = (String) invoke(decode("551c", 17));
        if (version == null) {
            version = decode("6024", 115);
        }
        return version;
    }

    public final String queryType() {
        String type = (String) invoke(decode("553a", 51));
        if (type == null) {
            type = decode("6060", 55);
        }
        return type;
    }

    public final String queryVendor() {
        String vendor = (String) invoke(decode("557c", 118));
        if (vendor == null) {
            vendor = decode("604c", 27);
        }
        return vendor;
    }

    public final void registerListener(SensorManager m) {
        invoke(decode("553e", 49), m);
    }

    public final List listSensors(SensorManager sensorManager) {
        // Raw List straight from the target, or null on any failure.
        return (List) invoke(decode("5555", 93), sensorManager);
    }
}
