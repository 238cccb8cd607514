package cn.zenbedex.oem.core.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Lookups through invoke. The calls with parameters also pass a Class[] of their parameter types
 * next to the values, in the same order.
 */
public class PackageInfoProvider extends ReflectiveTarget {

    static {
        // Result is not used
        decode("6e501d07465c545e4c461d1c57551e034c5f55575b5f5458475a5a00913d7cae5d5d5d5d5d5def3d6ebcef3d7c1c3d7c1c3d6e0e3d6e0e3d7caeef3d6ebc5def3d7c1c3d6eb35241",
                120);
    }

    public PackageInfoProvider(Class clazz) {
        super(clazz);
        // Results are discarded; the constructor stores nothing.
        decode("7e0018514a06151f1d11151e120d10", 50);
        decode("6e18554f0e141c16040e55541f1d564b04171d1f13171c100f121248d97534e6151515151515a77526f4a77534547534547526467526467534e6a77526f415a77534547526fb1a09",
                48);
    }

    public final String getPackageName() {
        // No arguments are passed; the result is cast to String.
        return (String) invoke(decode("6313", 106));
    }

    public final PackageInfo getPackageInfo(PackageManager packageManager, String packageName) {
        // The cast throws ClassCastException if invoke returns something other than a PackageInfo.
        // A null result passes through.
        return (PackageInfo) invoke(decode("6377", 15),
                new Class[]{PackageManager.class, String.class},
                new Object[]{packageManager, packageName});
    }

    public final String getAppName(Context context) {
        return (String) invoke(decode("6332", 73),
                new Class[]{Context.class}, new Object[]{context});
    }

    public final String getProcessName(Context context, ActivityManager activityManager) {
        return (String) invoke(decode("6366", 28),
                new Class[]{Context.class, ActivityManager.class},
                new Object[]{context, activityManager});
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
            // The key depends on the argument. For example 106 ^ 0x25 = 79. The first byte uses
            // 0xd.
            byte key = (byte) (encodeNameNumArr[0] ^ 0x25);
            int i1 = (byte) (encodeHexList[0] ^ 0xd);
            encodeHexList[0] = (byte) i1;
            // Each byte is chained to the previous decoded one, so order matters.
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
