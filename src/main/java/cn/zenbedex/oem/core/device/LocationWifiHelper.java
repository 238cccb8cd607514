package cn.zenbedex.oem.core.device;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.zenbedex.oem.settings.ScanConfig;

/**
 * Each query hands invoke a decoded name plus its arguments and casts the result to String. A
 * non-String result throws ClassCastException.
 */
public class LocationWifiHelper extends ReflectiveTarget {

    static {
        // Result is not used
        decode("2818554f0e141c16040e55541f1d56571619170008131455d97534e6151515151515a77526f4a77534547534547526467526467534e6a77526f415a77534547526fb0d1e",
                100);
    }

    public LocationWifiHelper(Class clazz) {
        super(clazz);
        // Results are discarded; the constructor sets no state of its own.
        decode("384951181f5d525c4b43585f", 47);
        decode("281d504a0b111913010b50511a185352131c12050d161150dc7031e3101010101010a27023f1a27031517031517023437023437031e3a27023f110a27031517023fe081b",
                97);
    }

    public final String queryLocation(Context context, LocationManager locationManager) {
        // ScanConfig.enabled is read on every call, not cached. It is boxed together with the
        // fixed 53.
        return (String) invoke(decode("254b", 100),
                new Object[]{
                        context, locationManager, Boolean.valueOf(ScanConfig.enabled),
                        Integer.valueOf(53)
                });
    }

    public final String getScanResults(WifiManager wifiManager) {
        return (String) invoke(decode("2525", 14), new Object[]{wifiManager});
    }

    public final String getBssid(WifiInfo wifiInfo) {
        return (String) invoke(decode("2519", 53), new Object[]{wifiInfo});
    }

    public final String getSsid(WifiInfo wifiInfo) {
        return (String) invoke(decode("2550", 125), new Object[]{wifiInfo});
    }

    // Hex-decodes the string, then undoes a chained XOR keyed by encodeNameNum
    private static String decode(String encodeStr, int encodeNameNum) {
        int[] encodeNameNumArr = {encodeNameNum};
        try {
            int encodeStrLen = encodeStr.length();
            int encodeStrListLen = encodeStrLen / 2;
            char[] encodeCharArray = encodeStr.toCharArray();
            byte[] encodeHexList = new byte[encodeStrListLen];
            int r = 0;
            for (int i = 1; i <= encodeStrListLen; i++, r = (i - 1) << 1) {
                int m = "0123456789abcdef".indexOf(encodeCharArray[r]);
                m <<= 4;
                int n = "0123456789abcdef".indexOf(encodeCharArray[r + 1]);
                int tmp = m | n;
                encodeHexList[i - 1] = (byte) tmp;
            }
            // The key depends on the argument. For example 100 ^ 0x71 = 21. The first byte uses
            // 0x4b instead.
            byte key = (byte) (encodeNameNumArr[0] ^ 0x71);
            int i1 = (byte) (encodeHexList[0] ^ 0x4b);
            encodeHexList[0] = (byte) i1;
            // Each byte is XORed with the previous decoded byte and the key, so bytes must be
            // processed in order.
            for (int i2 = 1; i2 < encodeStrListLen; i2++) {
                i1 = (byte) (i1 ^ encodeHexList[i2] ^ key);
                encodeHexList[i2] = (byte) i1;
            }

            return new String(encodeHexList, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including empty input, returns an empty string.
        return "";
    }

}
