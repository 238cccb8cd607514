package cn.zenbedex.oem.core.device;

import android.net.wifi.WifiInfo;

import cn.zenbedex.oem.settings.ScanConfig;

public class WifiProbe extends ReflectiveTarget {
    static {
        decode("3a175a40011b13190b015a5b101259430415151a1d12135bd67a3be91a1a1a1a1a1aa87a29fba87a3b5b7a3b5b7a29497a29497a3be9a87a29fb1aa87a3b5b7a29f4120b", 69);
    }

    public WifiProbe(Class<?> clazz) {
        super(clazz);
        decode("2a1109405c18090906010e0f", 89);
        decode("3a08455f1e040c06141e45440f0d465c1b0a0a05020d0c44c96524f6050505050505b76536e4b76524446524446536566536566524f6b76536e405b76524446536eb0d14", 90);
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by the given value.
    private static String decode(String hex, int key) {
        // Same scheme as the other probes, with constants 0x5f and 0x59; empty or bad input
        // returns "".
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x5f);
            byte current = (byte) (bytes[0] ^ 0x59);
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

    public final String queryWifi(WifiInfo info, String name) {
        // ScanConfig.enabled is read at each call, so later changes to it affect the next query.
        return (String) invoke(decode("370d", 12), info, name, Boolean.valueOf(ScanConfig.enabled));
    }
}
