package cn.zenbedex.oem.bridge.packageinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Static helpers for checking permissions of the running process and the device SDK level.
 */
public final class PermissionChecker2 {

    static {
        // The decoded values are discarded, and decode catches its own errors, so loading the
        // class cannot fail here.
        decode("2c080d111a010a4d59121018031d071d0106476805070111070b1b0b091406111d14040b05121a0106", 80);
        decode("2c10150902191255410a08001b051f05191e5f701d1f19091f130e140e1c0702060b13180a0a0e", 72);
        decode("2c41445853484304105b59514a544e54484f0e2949545f5952455f", 25);
        decode("2e525c1d1151544843585314004b49415a445e44585f1e375c4f55485943594b535e575f45404f5e5d", 9);
        decode("2c32372b203b307763282a2239273d273b3c7d543f2c3636282f2525", 106);
        decode("2e1917565c1d151d1e1c5e5a1a1f030813185f5c1f0b484b00020a110f150f1314557a100e0318", 66);
        decode("2c0a0f131803084f5b10121a011f051f030445690b1c15141e051e19", 82);
        decode("2c06031f140f0443571c1e160d1309130f0849660b090f1f090510060e02131a0a050b1c140f08", 94);
        decode("2c63667a716a612632797b7368766c766a6d2c036e6c6a7a6c60647263637a606b79797d", 59);
    }

    /**
     * Input must be lowercase hex; an odd trailing character is ignored. Each output byte is the
     * input byte XOR the previous output byte XOR the key. For example, initial 80 (0x50) gives
     * key 0x57 ^ 0x50 = 0x07. Returns "" on any error.
     */
    private static String decode(String encoded, int initial) {
        try {
            int len = encoded.length() / 2;
            char[] hexChars = encoded.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                int high = "0123456789abcdef".indexOf(hexChars[i * 2]) << 4;
                int low = "0123456789abcdef".indexOf(hexChars[i * 2 + 1]);
                data[i] = (byte) (high | low);
            }
            byte key = (byte) (0x57 ^ initial);
            int k1 = (0x4d ^ data[0]) & 0xFF;
            data[0] = (byte) k1;
            for (int i = 1; i < len; i++) {
                int byteVal = data[i] & 0xFF;
                k1 = (byteVal ^ k1 ^ key) & 0xFF;
                data[i] = (byte) k1;
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean isSupported(int sdk) {
        return false;
    }

    public static boolean hasDefaultPermission(Context context) {
        // Checks one fixed permission through hasPermission.
        return hasPermission(context, decode("2c393c202b303b7c68232129322c362c3037764a2132332d392e31373d2c3a31232327", 97));
    }

    /**
     * 是否具有指定权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Passing this process's own pid and uid makes the check apply to the running app.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 前两个指定权限中是否有任意一个已授予
     */
    public static boolean hasAnyPermission(Context context, String... permissions) {
        boolean hasPermission = false;
        // Only indexes 0 and 1 are read. Fewer than two arguments throw
        // ArrayIndexOutOfBoundsException, and any extra ones are ignored.
        for (int i = 0; i < 2; i++) {
            if (context.checkPermission(permissions[i], android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                hasPermission |= true;
            }
        }
        return hasPermission;
    }

    /**
     * 前两个指定权限是否都已授予
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        // Same fixed bound of two as hasAnyPermission; returns at the first denied permission.
        for (int i = 0; i < 2; i++) {
            if (context.checkPermission(permissions[i], android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
