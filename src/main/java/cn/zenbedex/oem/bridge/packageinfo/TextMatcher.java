package cn.zenbedex.oem.bridge.packageinfo;

import android.text.TextUtils;

public final class TextMatcher {

    static {
        decode("0062585e5558490a2a6245546b7e50", 39);
    }

    // Decodes a hex string chained with XOR against a key derived from the given seed.
    private static String decode(String s, int seed) {
        try {
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // Same chained scheme as FileGuard but with constants 0x74 and 0x54, so one hex string
            // yields different text in each class.
            byte key = (byte) (seed ^ 0x74);
            byte last = (byte) (bytes[0] ^ 0x54);
            bytes[0] = last;
            for (int i = 1; i < length; i++) {
                last = (byte) (last ^ bytes[i] ^ key);
                bytes[i] = last;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Null or empty input returns false before contains, which would throw on null.
     */
    public static boolean containsMarker(String val) {
        return !TextUtils.isEmpty(val) && val.contains(decode("00566c6a616c7d3e1e5671605f4a64", 19));
    }

}
