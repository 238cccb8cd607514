package cn.zenbedex.oem.shell.device;

import android.content.Context;

import cn.zenbedex.oem.bridge.packageinfo.FileGuard;
import cn.zenbedex.oem.device.prefs.PrefsStore;

/**
 * 对外的设备信息读取入口。
 */
public final class DeviceIdentity {

    /**
     * Returns null for a null context. Otherwise the FileGuard.ensure call runs before the key is
     * resolved and read, so keep that order.
     */
    public static String getPrimaryId(Context context) {
        if (context == null) {
            return null;
        }
        FileGuard.migrateKey(context, decode("17161d1a0a0602040a0a0b", 3));
        return readPref(context, FileGuard.deriveKey(decode("1779727565696d6b656564", 108)));
    }

    public static String getSecondaryId(Context context) {
        if (context == null) {
            return null;
        }
        FileGuard.migrateKey(context, decode("1762696e7e7276707e7e7f", 119));
        return readPref(context, FileGuard.deriveKey(decode("373a6364252f262130736e276334", 47)));
    }

    private static String readPref(Context context, String key) {
        String value = PrefsStore.getString(context, key, "");
        // A stored empty string and a missing entry (default "") both come back as null.
        return "".equals(value) ? null : value;
    }

    /**
     * The key is used exactly as given: no FileGuard.resolve and no ensure call.
     */
    public static String getPref(Context context, String key) {
        return readPref(context, key);
    }

    // 解码十六进制混淆字符串
    private static String decode(String hex, int seed) {
        // Decodes lowercase hex pairs into bytes, so 22 hex digits give 11 bytes. Any exception,
        // including empty input, yields "".
        try {
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ((("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[i * 2 + 1])));
            }
            byte prev = (byte) (data[0] ^ 0x43);
            data[0] = prev;
            for (int i = 1; i < data.length; i++) {
                // Each byte is XORed with the previous decoded byte and with seed ^ 0x05, so the
                // bytes must be decoded in order.
                prev = (byte) (data[i] ^ prev ^ ((byte) (seed ^ 0x05)));
                data[i] = prev;
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
