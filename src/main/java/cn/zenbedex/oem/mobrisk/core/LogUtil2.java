/*
 * Writes Android log lines under a tag that a private decode routine rebuilds at each call. warn
 * and debugIfEnabled obey the public enabled switch, which starts true, while debug always writes.
 */
package cn.zenbedex.oem.mobrisk.core;

import android.util.Log;

public class LogUtil2 {

    private static final String TAG = decode("2d646f665679444f6e6c", 77);
    /**
     * Public, so any caller can silence warn and debugIfEnabled; debug ignores this switch.
     */
    public static boolean enabled = true;

    public static void debug(String msg) {
        Log.d(decode("2d717a73436c515a7b79", 88), msg);
    }

    public static void warn(String msg) {
        if (enabled) {
            Log.w(decode("2d000b02321d202b0a08", 41), msg);
        }
    }

    // Decodes a hex string whose bytes are chained by XOR with the given key
    private static String decode(String input, int key) {
        try {
            int working_length = input.length() / 2;

            char[] hex_characters = input.toCharArray();
            byte[] plain_chars = new byte[working_length];

            for (int i = 0; i < working_length; ++i) {
                int value = (("0123456789abcdef".indexOf(hex_characters[i * 2]) << 4)
                        | ("0123456789abcdef".indexOf(hex_characters[i * 2 + 1])));
                plain_chars[i] = (byte) value;
            }

            // Same scheme as RiskApi's decode but with different constants, so a string encoded
            // for one class does not decode correctly in the other.
            key = key ^ 0x39;
            plain_chars[0] = (byte) (plain_chars[0] ^ 0x79);

            for (int i = 1; i < working_length; ++i) {
                plain_chars[i] = (byte) (plain_chars[i] ^ plain_chars[i - 1] ^ key);
            }

            return new String(plain_chars, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void debugIfEnabled(String msg) {
        if (enabled) {
            Log.d(decode("2d5b505969467b705153", 114), msg);
        }
    }

}
