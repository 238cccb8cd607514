package cn.zenbedex.oem.core.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Map;

public class TelephonyProbe extends ReflectiveTarget {
    static {
        decode("1968253f7e646c66747e25246f6d2639726160717d62646e2ea9054496656565656565d7055684d7054424054424055636055636054496d705568465d705442405568b6867", 3);
    }

    public TelephonyProbe(Class<?> clazz) {
        super(clazz);
        decode("09263e776e263534252936303a", 87);
        decode("191558420319111b0903585912105b440f1c1d0c001f191353d47839eb181818181818aa782bf9aa783959783959782b4b782b4b7839ebaa782bf918aa783959782bf6151a", 126);
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by the given value.
    private static String decode(String hex, int key) {
        // Same scheme as the other probes, but with its own constants 0x66 and 0x7a; strings
        // encoded for one class will not decode in another.
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x66);
            byte current = (byte) (bytes[0] ^ 0x7a);
            bytes[0] = current;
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

    public final String queryDeviceId(Context context) {
        // May return null, since invoke yields null on any failure.
        return (String) invoke(decode("1411", 40), context);
    }

    public final Map queryCellInfo(Context context, TelephonyManager manager) {
        // The middle argument is always null; the target must accept that.
        return ((Map) invoke(decode("145a", 98), context, null, manager));
    }
}
