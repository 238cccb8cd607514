package cn.zenbedex.oem.bridge.packageinfo;

import android.os.Build;

public final class EmulatorDetector {

    static {
        decode("260c0d01093b390a061f141119081d", 36);
    }

    /**
     * Same scheme as the other decoders. For example, initial 36 (0x24) gives key 0x21 ^ 0x24 =
     * 0x05.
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
            byte key = (byte) (0x21 ^ initial);
            int k1 = (0x4e ^ data[0]) & 0xFF;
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

    public static boolean isEmulator() {
        String product = Build.PRODUCT;
        String device = Build.DEVICE;
        // Exact, case-sensitive match on one PRODUCT value or one DEVICE value. Calling equals on
        // the constant means a null Build field gives false instead of throwing.
        return decode("2640414d457775464a53585d554451", 104).equals(product)
                || decode("2673727e7644467579606b6e667762", 91).equals(device);
    }
}
