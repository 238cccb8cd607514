package cn.zenbedex.oem.device.collector;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import cn.zenbedex.oem.bridge.packageinfo.FileGuard;
import cn.zenbedex.oem.bridge.packageinfo.FileUtil;
import cn.zenbedex.oem.device.prefs.PrefsStore;

/**
 * Process-wide holder of the device id. It is read from preferences first, then from a file in the
 * app's files directory.
 */
public final class DeviceIdCache {
    private static final DeviceIdCache INSTANCE;
    String deviceId = null;

    static {
        decode("5c4a4140474b57", 116);
        decode("5c0b0007171b1f19171716", 53);
        decode("263973646b", 77);
        INSTANCE = new DeviceIdCache();
    }

    static void writeDeviceIdFile(Context context, String value) {
        FileUtil.writeFile(new File(context.getFilesDir().getAbsolutePath(), FileGuard.deriveKey(decode("267d37202f", 9))), value);
    }

    /**
     * A null context returns null. The lookups run only while the cached id is empty, so later
     * store changes are not seen once an id is held.
     */
    public final String getDeviceId(Context context) {
        String value = null;
        if (context == null) {
            return null;
        }
        FileGuard.migrateKey(context, decode("5c5c5750404c484e404041", 98));
        if (TextUtils.isEmpty(this.deviceId)) {
            String stored = PrefsStore.getString(context, FileGuard.deriveKey(decode("5c19121505090d0b050504", 39)), "");
            if (!TextUtils.isEmpty(stored)) {
                value = stored;
            }
            // An empty stored value leaves the cache null, so the file read below still runs.
            this.deviceId = value;
        }
        FileGuard.migrateFile(context, new File(context.getFilesDir().getAbsolutePath(), decode("26511b0c03", 37)).getAbsolutePath(), decode("5c606b6c7c7074727c7c7d", 94));
        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = FileUtil.readFileHead(new File(context.getFilesDir().getAbsolutePath(), FileGuard.deriveKey(decode("263c76616e", 72))));
        }
        return this.deviceId;
    }

    static void saveDeviceIdPref(Context context, String value) {
        PrefsStore.putString(context, FileGuard.deriveKey(decode("5c373c3b2b2723252b2b2a", 9)), value);
    }

    private DeviceIdCache() {
    }

    public static DeviceIdCache getInstance() {
        return INSTANCE;
    }

    // Decodes a hex string whose bytes are XOR-chained with a key derived from the seed.
    static String decode(String str, int seed) {
        try {
            // An odd trailing hex digit is ignored. For example, "4f" gives (4 << 4) | 15 = 0x4f.
            int length = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index << 1;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            byte key = (byte) (seed ^ 0x2e);
            // The first byte uses the fixed mask 8. Each later byte is XORed with the previous
            // decoded byte and the key.
            byte prev = (byte) (bytes[0] ^ 8);
            bytes[0] = prev;
            for (int index = 1; index < length; index++) {
                prev = (byte) (prev ^ bytes[index] ^ key);
                bytes[index] = prev;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Background collection starts only once an id is known. With an empty id, nothing runs.
     */
    public final void collectAsync(Context context) {
        if (!TextUtils.isEmpty(this.deviceId)) {
            Thread thread = new Thread(new CollectTask(this, context));
            thread.setName(decode("7c2d373f35272d6a", 24));
            thread.start();
        }
    }

    /**
     * Null or empty ids are ignored, so a known id is never cleared here.
     */
    public final void setDeviceId(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            this.deviceId = deviceId;
        }
    }
}
