/*
 * Keeps a timestamped token in two places: an in-memory record guarded by a lock and stamped with
 * the boot-relative clock, and a prefs entry holding a hex wall-clock time plus converted token
 * text. persist writes the prefs entry under the name from keyName, loadRecord parses it back, and
 * isRecent judges its age; storeToken, hasValidToken and getToken work only on the memory copy.
 * The two payload builders put device identifiers, a client tag and the time into JSON, trim it
 * with ScanConfig.payloadKey and pass it through encode. Literal text is produced at run time by
 * unpack.
 */
package cn.zenbedex.oem.bridge.packageinfo;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenbedex.oem.bridge.store.TokenRecord;
import cn.zenbedex.oem.shell.device.DeviceIdentity;
import cn.zenbedex.oem.settings.ScanConfig;
import cn.zenbedex.oem.device.prefs.LogUtil2;
import cn.zenbedex.oem.device.prefs.PrefsStore;
import cn.zenbedex.oem.shell.common.DeviceInfo2;
import cn.zenbedex.oem.shell.common.DeviceStamp;
import cn.zenbedex.oem.shell.common.HelperJNI;
import cn.zenbedex.oem.shell.device.JsonTrimmer;
import cn.zenbedex.oem.shell.device.PrefsReader;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Manages the stored token: persistence in prefs, in-memory caching,
 * and construction of encoded payloads.
 */
public final class TokenStore {

    /**
     * Guards cachedRecord; storeToken, hasValidToken and getToken each synchronize on this object
     * before touching it.
     */
    private static final Object lock = new Object();
    private static TokenRecord cachedRecord;
    /**
     * Collision count for pickUnique, carried across calls and reset to zero when seen is cleared
     * or when a repeated value is returned.
     */
    private static int skips = 0;
    /**
     * Values already handed out by pickUnique; cleared once it holds 1000 entries.
     */
    private static final HashSet seen = new HashSet();

    /**
     * Build the key name used for storing the token in prefs.
     */
    private static String keyName() {
        // Chooses between two unpacked names depending on whether DeviceIdentity.getId() is
        // non-null, so the prefs key differs between those two states; persist and loadRecord both
        // call this and only find the same entry if that state matches.
        return DeviceIdentity.getId() != null ? FileGuard.encrypt(unpack("391c45551101", 35)) : FileGuard.unpack(unpack("390158480c1c", 62));
    }

    /**
     * Prefix and Base64-encode the given string.
     */
    private static String encode(String raw) throws UnsupportedEncodingException {
        // Flag 11 combines Base64 URL_SAFE (8), NO_WRAP (2) and NO_PADDING (1), so the output is
        // one line using - and _ with no trailing =; the fixed prefix goes in front of it.
        return unpack("39001206", 63) + Base64.encodeToString(raw.getBytes(unpack("3866752c72", 72)), 11);
    }

    /**
     * Determine whether a non-expired token record exists locally.
     */
    public static boolean isRecent(Context context) {
        TokenRecord record = loadRecord(context);
        if (record == null) {
            return false;
        }
        long savedAt = record.getTimestamp();
        long age = System.currentTimeMillis() - savedAt;
        // Wall-clock age limit of three days, 259,200,000 ms; a saved time in the future gives a
        // negative age and counts as recent.
        return age <= 3L * 24 * 60 * 60 * 1000;
    }

    /**
     * Load the token record from prefs; returns null if it is absent or lacks the separator.
     */
    @Nullable
    public static TokenRecord loadRecord(Context context) {
        FileGuard.init(context);
        String encoded = PrefsReader.get(context, keyName());
        if (TextUtils.isEmpty(encoded) || !encoded.contains(unpack("6971", 94))) {
            return null;
        }
        // The cut at divider + 2 takes the separator as two characters; text before it is the hex
        // timestamp written by persist, text after it goes to IpAddressUtils.unpack.
        int divider = encoded.indexOf(unpack("696f", 64));
        String token = IpAddressUtils.unpack(encoded.substring(divider + 2));
        // Long.parseLong throws NumberFormatException if the leading part is not valid hex, and
        // this method does not catch it.
        long savedAt = Long.parseLong(encoded.substring(0, divider), 16);
        return new TokenRecord(token, savedAt);
    }

    /**
     * Lightweight obfuscation unpacker for hex strings producing UTF-8 text.
     */
    private static String unpack(String src, int mask) {
        try {
            int len = src.length() / 2;
            byte[] buffer = new byte[len];
            char[] chars = src.toCharArray();
            for (int i = 0; i < len; ++i) {
                // Only lowercase hex digits are looked up; each pair of characters becomes one
                // byte, e.g. "3c" gives 3<<4 | 12 = 60.
                int hi = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                int lo = "0123456789abcdef".indexOf(chars[i * 2 + 1]);
                buffer[i] = (byte) (hi | lo);
            }
            // Each byte after the first is XORed with the previous result and with factor; with
            // mask 47 factor is 0, so input bytes 0x10, 0x11 become 0x5D (0x10^0x4D) and then 0x4C
            // (0x5D^0x11).
            byte factor = (byte) (mask ^ 0x2F);
            byte rolling = (byte) (buffer[0] ^ 0x4D);
            buffer[0] = rolling;
            int pos = 1;
            while (pos < len) {
                rolling = (byte) (rolling ^ buffer[pos] ^ factor);
                buffer[pos] = rolling;
                ++pos;
            }
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Store a token in memory with a timestamp backdated by 10 seconds.
     */
    public static void storeToken(String token) {
        Object object = lock;
        synchronized (object) {
            // Uses the boot-relative clock, as hasValidToken does; backdating by 10000 ms makes a
            // fresh token start at an age of ten seconds.
            cachedRecord = new TokenRecord(token, SystemClock.elapsedRealtime() - 10000L);
        }
    }

    /**
     * Check if a non-expired token exists in memory.
     */
    public static boolean hasValidToken() {
        Object object = lock;
        synchronized (object) {
            if (cachedRecord == null || TextUtils.isEmpty(cachedRecord.getToken())) {
                return false;
            }
            long now = SystemClock.elapsedRealtime();
            long lastUpdate = cachedRecord.getTimestamp();
            // Same three-day limit as isRecent, but measured on elapsedRealtime, which restarts at
            // boot.
            return now - lastUpdate <= 3L * 24 * 60 * 60 * 1000;
        }
    }

    /**
     * Obtain current cached token if present.
     */
    @Nullable
    public static String getToken() {
        Object object = lock;
        synchronized (object) {
            if (cachedRecord == null) {
                return null;
            }
            return cachedRecord.getToken();
        }
    }

    /**
     * Build the encoded payload with device identifiers, the current time and a context stamp.
     */
    @NonNull
    public static String buildFullPayload(Context context) {
        try {
            JSONObject info = new JSONObject();
            String deviceHash = DeviceInfo2.getDeviceHash();
            String deviceId = DeviceInfo2.getDeviceId();
            info.put(unpack("28", 101), deviceHash);
            info.put(unpack("20101a", 33), deviceId);
            long now = System.currentTimeMillis();
            info.put(unpack("2e19", 33), now);
            info.put(unpack("3d", 47), ScanConfig.clientTag != null ? ScanConfig.clientTag : "");
            info.put(unpack("29", 65), DeviceStamp.create(context, now));
            info.put(unpack("226d", 94), 1);
            info.put(unpack("3b", 71), unpack("797b7c7c7e7e7b", 78));
            String json = JsonTrimmer.trim(info, ScanConfig.payloadKey);
            return TokenStore.encode(json);
        } catch (Throwable e) {
            JSONObject error = DeviceInfo2.describeError(e);
            LogUtil2.log(unpack("22311b03233b2a7e2a", 31) + error);
            // On any Throwable the plain JSON error description is returned instead of prefixed
            // Base64 text, so callers always get a non-null string.
            return error.toString();
        }
    }

    /**
     * Build the encoded payload for the given token.
     */
    @NonNull
    public static String buildPayload(String token) {
        try {
            JSONObject info = new JSONObject();
            info.put(unpack("224f", 124), 1);
            info.put(unpack("3b", 23), unpack("796d6a6a68686d", 88));
            info.put(unpack("3d", 32), ScanConfig.clientTag != null ? ScanConfig.clientTag : "");
            String uuidVal = DeviceInfo2.getDeviceHash();
            String name = DeviceInfo2.getDeviceId();
            // The device hash is left out when empty or equal to one fixed unpacked value; the
            // device id is left out only when empty.
            if (!TextUtils.isEmpty(uuidVal) && !unpack("1604", 45).equals(uuidVal)) {
                info.put(unpack("28", 98), uuidVal);
            }
            if (!TextUtils.isEmpty(name)) {
                info.put(unpack("204c46", 125), name);
            }
            info.put(unpack("29", 102), token);
            long now = System.currentTimeMillis();
            info.put(unpack("3e00", 40), now);
            String json = JsonTrimmer.trim(info, ScanConfig.payloadKey);
            return TokenStore.encode(json);
        } catch (Throwable e) {
            JSONObject error = DeviceInfo2.describeError(e);
            LogUtil2.log(unpack("22002a32120a1b4f1b", 46) + error);
            return error.toString();
        }
    }

    /**
     * Generate a value from the fingerprint that was not seen among the remembered values
     * (cleared once 1000 are stored); after 20 collisions a repeated value is accepted.
     * An empty fingerprint is returned unchanged.
     */
    public static String pickUnique(String fingerprint, int algoHint) {
        while (true) {
            if (TextUtils.isEmpty(fingerprint)) {
                return fingerprint;
            }
            if (seen.size() >= 1000) {
                seen.clear();
                skips = 0;
            }
            // A null result is retried at once and does not count as a collision.
            String generated = (String) HelperJNI.₤£££E₤E₤₤£E£₤(47, new Object[]{fingerprint, algoHint});
            if (generated == null) {
                continue;
            }
            if (seen.add(generated)) {
                return generated;
            }
            // Up to 20 repeats in a row are retried; the 21st repeat is returned and the counter
            // reset.
            if (skips < 20) {
                ++skips;
                continue;
            }
            skips = 0;
            return generated;
        }
    }

    /**
     * Persist the encoded token with its timestamp (backdated by 10 seconds) to prefs.
     */
    public static void persist(Context context, String fingerprint, long timestamp) {
        String encoded = IpAddressUtils.unpack(fingerprint);
        // Example: timestamp 1,000,000 is stored as hex f1b30 (990,000 after the ten-second
        // backdate), which loadRecord parses back as the record time.
        PrefsStore.put(context, keyName(), String.format(Locale.US, unpack("681617404116", 111), Long.toHexString(timestamp - 10000L), encoded));
    }
}
