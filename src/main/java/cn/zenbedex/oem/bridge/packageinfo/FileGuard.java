package cn.zenbedex.oem.bridge.packageinfo;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.oem.device2.AppConfig;
import cn.zenbedex.oem.device2.DeviceUtil;
import cn.zenbedex.oem.device.prefs.PrefsStore;

import java.io.File;

/**
 * Derives preference keys and file names from the app ids and the device id, and moves stored
 * values and files from plain names to derived ones.
 */
public final class FileGuard {

    static {
        decode("143736081a0836301a06172123", 63);
        decode("1471704e5c4e707b5c4d516770", 121);
        decode("14181927352719123524380e0c", 16);
        decode("142f2e1002102e28021e0f392e", 39);
    }

    /**
     * The suffix hashes both app ids and the device id, so the same data yields another key once
     * any of them changes.
     */
    public static String buildDeviceKey(final String data) {
        String seed = AppConfig.primaryId + decode("4b", 88) + AppConfig.secondaryId + decode("4b", 45)
                + DeviceUtil.getDeviceId();
        final String result = data + decode("4b", 89) + DeviceUtil.shortHash(seed);
        return result;
    }

    public static String buildAppKey(final String data) {
        String seed = AppConfig.primaryId + decode("4b", 55) + AppConfig.secondaryId;
        final String result = data + decode("4b", 106) + DeviceUtil.shortHash(seed);
        return result;
    }

    /**
     * With no device id only the fixed suffix is appended, so the name stays stable but is not
     * device-specific.
     */
    public static String deriveKey(final String data) {
        final String deviceId = DeviceUtil.getDeviceId();
        StringBuilder sbuilder = new StringBuilder().append(data).append(decode("093133", 30));
        if (null != deviceId) {
            sbuilder.append(decode("4b", 81));
            sbuilder.append(DeviceUtil.shortHash(deviceId));
        }
        return sbuilder.toString();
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
            // Seed 63 gives key 63 ^ 0x25 = 0x1A. Each byte is chained to the previous decoded
            // one, so one bad hex pair corrupts the rest. Empty input fails on bytes[0] and
            // returns "" via the catch.
            byte key = (byte) (seed ^ 0x25);
            byte last = (byte) (bytes[0] ^ 0x66);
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

    public static void migrateAppKey(Context context) {
        String xkl = buildAppKey(decode("124b12024656", 126));
        String txcn = buildDeviceKey(decode("121a43531707", 47));
        // Equal names mean a single entry; going on would remove its only copy.
        if (xkl.equals(txcn)) {
            return;
        }
        String xklValue = PrefsStore.getString(context, xkl, "");
        String txcnValue = PrefsStore.getString(context, txcn, "");
        if (!TextUtils.isEmpty(xklValue)) {
            // A value already under the device key wins; the old key is dropped once it held a
            // value.
            if (TextUtils.isEmpty(txcnValue)) {
                PrefsStore.putString(context, txcn, xklValue);
            }
            PrefsStore.remove(context, xkl);
        }
    }

    public static void migrateKey(Context context, String key) {
        // Falls back to another store keyed with the encoded device id appended; with neither
        // value, nothing moves.
        String value = PrefsStore.getString(context, decode("0078415f687a606472", 86), key, "");
        if (TextUtils.isEmpty(value)) {
            String deviceId = DeviceUtil.getDeviceId();
            if (null != deviceId) {
                StringBuilder sbuilder = new StringBuilder().append(key).append(decode("4b", 116));
                sbuilder.append(DeviceUtil.shortHash(deviceId));
                value = PrefsStore.getString(context, decode("000e37291e0c161204", 32), sbuilder.toString(), "");
            }
            if (TextUtils.isEmpty(value)) {
                return;
            }
        }
        if (decode("325a5156464a4e48464647", 111).equals(key)) {
            String status = PrefsStore.getString(context, decode("1470714f5d4f717a5d4c506671", 120), "");
            if (decode("57", 81).equals(status))
                return;
        }
        if (decode("127e2720616b626574372a632770", 75).equals(key)) {
            String status = PrefsStore.getString(context, decode("141a1b2537251b1d372b3a0c1b", 18), "");
            if (decode("57", 51).equals(status))
                return;
        }
        // key must not be null, or key.equals below throws.
        String xkey = deriveKey(key);
        if (key.equals(xkey)) {
            return;
        }
        String isExists = PrefsStore.getString(context, xkey, "");
        // An existing value under the derived key is never overwritten.
        if (TextUtils.isEmpty(isExists)) {
            PrefsStore.putString(context, xkey, value);
            if (decode("324f4443535f5b5d535352", 122).equals(key)) {
                PrefsStore.putString(context, decode("1411102e3c2e101b3c2d310710", 25), decode("57", 114));
            }
            if (decode("12326b6c2d272e29387b662f6b3c", 7).equals(key)) {
                PrefsStore.putString(context, decode("140c0d3321330d0b213d2c1a0d", 4), decode("57", 83));
            }
        }
    }

    public static void migrateFile(Context context, String path, String flag) {
        File file = new File(path);
        String xname = deriveKey(file.getName());
        // Without a device id the missing path is kept, and the exists check before copying stops
        // the move.
        if (!file.exists()) {
            String deviceId = DeviceUtil.getDeviceId();
            if (null != deviceId) {
                file = new File(path + decode("4b", 72) + DeviceUtil.shortHash(deviceId));
                if (!file.exists()) {
                    return;
                }
            }
        }
        if (file.getName().equals(xname)) {
            return;
        }
        String result = "";
        if (decode("3249424555595d5b555554", 124).equals(flag)) {
            result = PrefsStore.getString(context, decode("1465645a485a646f4859457371", 109), "");
            if (decode("57", 55).equals(result))
                return;
        }
        if (decode("1231686f2e242d2a3b78652c683f", 4).equals(flag)) {
            result = PrefsStore.getString(context, decode("1444457b697b45436975645250", 76), "");
            if (decode("57", 23).equals(result))
                return;
        }
        File newFile = new File(file.getParent(), xname);
        // Copies only to an absent target; the source stays, and flags are set only after a
        // successful copy.
        if (file.exists() && !newFile.exists() && FileUtil.copy(file, newFile)) {
            if (decode("32363d3a2a2622242a2a2b", 3).equals(flag))
                PrefsStore.putString(context, decode("14585967756759527564784e4c", 80), decode("57", 91));
            if (decode("12065f5819131a1d0c4f521b5f08", 51).equals(flag))
                PrefsStore.putString(context, decode("1434350b190b35331905142220", 60), decode("57", 41));
        }
    }
}
