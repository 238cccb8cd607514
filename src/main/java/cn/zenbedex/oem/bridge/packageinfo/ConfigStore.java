package cn.zenbedex.oem.bridge.packageinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenbedex.oem.core.crypto.CryptoUtil;
import cn.zenbedex.oem.core.store.BlackBoxParams;
import cn.zenbedex.oem.device2.AppConfig;
import cn.zenbedex.oem.device2.DeviceUtil;
import cn.zenbedex.oem.device.prefs.PrefsStore;

/**
 * Process-wide singleton holding stored config entries.
 */
public class ConfigStore {
    private ConfigStore() {
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ConfigStore instance;

    static {
        decode("711d05", 114);
        decode("6256", 40);
        decode("62", 32);
        decode("723f", 68);
        decode("7221", 73);
        decode("6c554c", 58);
        decode("3010404b1815545b1b06515707164440", 59);
    }

    //=== base64 工具 ===
    private static String base64Decode(String data) {
        // Returns "" on any failure, which loadParams treats as no data.
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return new String(bytes, decode("7421326b35", 75));
        } catch (Throwable ignored) {
        }
        return "";
    }

    //=== 读存储 ===
    private String readPref(Context ctx, String suffix, String defVal) {
        return PrefsStore.getString(ctx, buildKey(suffix), defVal);
    }

    private static String base64Encode(String data) {
        try {
            byte[] bytes = Base64.encode(data.getBytes(decode("74283b623c", 66)), Base64.DEFAULT);
            return new String(bytes, decode("7411025b05", 123));
        } catch (Throwable ignored) {
        }
        return "";
    }

    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    @NonNull
    private static String buildKey(String key) {
        String keySuffixes = AppConfig.keySuffix;
        // Every key in this store shares one suffix derived from AppConfig. Changing keyPrefix or
        // keySuffix makes earlier entries unreachable.
        String suffix = DeviceUtil.shortHash(AppConfig.keyPrefix + decode("2c", 105) + keySuffixes);
        return key + decode("2c", 51) + suffix;
    }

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
            byte key = (byte) (0x6b ^ initial);
            // The first byte is XORed with 1; the remaining bytes chain the same way as the other
            // decoders. For example, initial 114 (0x72) gives key 0x6b ^ 0x72 = 0x19.
            int k1 = (1 ^ data[0]) & 0xFF;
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

    private void writePref(Context ctx, String suffix, String value) {
        PrefsStore.putString(ctx, buildKey(suffix), value);
    }

    /**
     * Returns null when nothing is stored or anything fails to parse. A partly bad entry is never
     * returned as partial data.
     */
    public final BlackBoxParams loadParams(Context ctx) {
        try {
            String s = base64Decode(readPref(ctx, decode("7223", 88), ""));
            if (TextUtils.isEmpty(s)) return null;

            JSONObject root = new JSONObject(s);
            // Copy-on-write lists let callers read the result from other threads without locking.
            List<String> props = new CopyOnWriteArrayList<>();
            List<String> packages = new CopyOnWriteArrayList<>();
            List<String> processes = new CopyOnWriteArrayList<>();

            JSONArray jsonProps = root.optJSONArray(decode("711800", 119));
            JSONArray jsonPackages = root.optJSONArray(decode("7254", 60));
            JSONArray jsonProcesses = root.optJSONArray(decode("6c071e", 104));

            // Missing arrays are skipped, and empty strings are dropped.
            if (jsonProps != null) for (int i = 0; i < jsonProps.length(); i++) {
                String v = jsonProps.optString(i);
                if (!TextUtils.isEmpty(v)) props.add(v);
            }
            if (jsonPackages != null) for (int i = 0; i < jsonPackages.length(); i++) {
                // Unlike the other two arrays, this uses getString. A null element throws, and the
                // catch makes the whole load return null.
                String v = jsonPackages.getString(i);

                if (!TextUtils.isEmpty(v)) packages.add(v);
            }
            if (jsonProcesses != null) for (int i = 0; i < jsonProcesses.length(); i++) {
                String v = jsonProcesses.optString(i);
                if (!TextUtils.isEmpty(v)) processes.add(v);
            }

            return new BlackBoxParams(props, packages, processes);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @NonNull
    public final String getRawValue(Context ctx) {
        return readPref(ctx, decode("623f", 65), decode("31", 53));
    }

    public final void saveFromJson(Context ctx, JSONObject obj) {
        try {
            // Does nothing unless the object, both fields and the decrypted text are all
            // non-empty. Errors are swallowed.
            JSONObject preset = obj.optJSONObject(decode("62", 56));

            if (preset == null) {
                return;
            }

            String version = preset.optString(decode("6241", 63));
            String base64 = preset.optString(decode("723c", 71));

            if (TextUtils.isEmpty(version) || TextUtils.isEmpty(base64)) {
                return;
            }

            String jsonStr = CryptoUtil.decryptString(base64, decode("303c6c6734397877372a7d7b2b3a686c", 23));
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }

            // The version is written before the data. If the second write fails, the new version
            // can sit beside old data.
            writePref(ctx, decode("626e", 16), version);
            // The plaintext is stored base64-encoded, which loadParams reverses with base64Decode.
            writePref(ctx, decode("7250", 43), base64Encode(jsonStr));
        } catch (Throwable ignored) {
        }
    }
}
