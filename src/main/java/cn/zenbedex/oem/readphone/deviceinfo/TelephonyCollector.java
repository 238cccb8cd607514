/*
 * Gathers per-SIM telephony details (country, operator name and code, SIM operator, phone type,
 * network type) plus the device software version into a string map. collectDeviceInfo tries up to
 * three reflective sources through collectReflective, then collectFallback, and stops at the first
 * one that returns normally. collectReflective asks a source object for each value for two
 * subscription ids and merges the pair with joinValues. Telephony lookups made through cachedValue
 * are kept in a static map shared by both collectors until clearCache is called, so whichever
 * collector runs first decides what later calls see.
 */
package cn.zenbedex.oem.readphone.deviceinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.zenbedex.oem.readphone.util.PhoneUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Everything is static, so the cache and the key tables are shared by every caller in the process.
 */
public final class TelephonyCollector {

    /* ---------- internal types ---------- */

    interface PhoneValueSource {
        /**
         * Returns the looked-up value, or null; cachedValue does not store null, so a null result
         * is asked for again on the next call.
         */
        Object getValue();
    }

    public static final class SimInfo {
        int subId;
        String carrier;
        String serial;

        /**
         * The name argument is dropped, and the num argument becomes the serial field.
         */
        public SimInfo(int id, String name, String carrier, String num) {
            this.subId = id;
            this.carrier = carrier;
            this.serial = num;
        }
    }

    /**
     * Maps a supplierKeys entry to the first non-null value its supplier returned; it is emptied
     * only by clearCache.
     */
    private static HashMap valueCache = null;

    // Cache keys for the values read through the PhoneValueSource implementations
    private static String[] supplierKeys;

    // Result map keys; also used as reflective method names
    private static String[] mapKeys;

    static {
        decrypt("791b1e020912195e4e051d1d010c13150343770a2e102d251d1d010c13150320381b1b121603", 54);
        decrypt("7b4b4504044f464a4f525649021d564e4e525f404650103d764e4e525f404650736b4848414550707a", 101);

        // Only indices 0 and 4 to 9 are read in this class, as cachedValue keys.
        supplierKeys = new String[] {
                decrypt("7f3526130f30363c111b2d2c2d", 21),
                decrypt("7f42516766575150515b4b47577b6d", 98),
                decrypt("7f081b3a2b1915000c2627", 40),
                decrypt("7f1003302b1418143a3e1a1730290a1d1505", 48),
                decrypt("7f3b280312283a21242011152322233f32090325", 27),
                decrypt("7f72614a5b6173686d69544f656763656b6d4c5f7c78", 82),
                decrypt("7f180b20310b190207033e250f0d090f0107", 56),
                decrypt("7f6a794f526c4a577d7f7b7d737554476460", 74),
                decrypt("7f293a0f132c2a201a06223e", 9),
                decrypt("7f0c1f34251f0d1613173123071b", 44),
                decrypt("7f4e5d7b6a454c6c6f404e59514a4d", 110),
                decrypt("7f382b0f173a151c333a1f1d3233", 24),
                decrypt("7f382b1d003e040c2d213237180122353d2d", 24)
        };

        valueCache = new HashMap();

        // Indices 6 to 11 name the per-SIM methods that collectReflective invokes, and they also
        // serve as result keys; index 15 holds the software version.
        mapKeys = new String[] {
                decrypt("7f0714213d02040e23291f1e1f", 39),
                decrypt("7f5e4d7b7a4b4d4c4d47575b4b6771", 126),
                decrypt("7f62715845676b341f5b786f6777", 66),
                decrypt("7f26351405373b2e220809", 6),
                decrypt("7f0013203b0408042a2e0a0720391a0d0515", 32),
                decrypt("7f20330518261c1435392a2f00193a2d2535", 0),
                decrypt("7f594a61704a5843464273774140415d506b6147", 121),
                decrypt("7f584b60714b594247437e654f4d494f414766755652", 120),
                decrypt("7f7a694253697b6065615c476d6f6b6d6365", 90),
                decrypt("7f7c6f59447a5c416b696d6b656342517276", 92),
                decrypt("7f7162574b747278425e7a66", 81),
                decrypt("7f14072c3d07150e0b0f293b1f03", 52),
                decrypt("7f455670614e4767644b45525a4146", 101),
                decrypt("7f25361d0c2b29282d2a3a3c202e03012e2702002f2e", 5),
                decrypt("7f7063475f725d547b7257557a7b", 80),
                decrypt("7f2e3d1c0d3f33262a1a10253e2f3a3f3b1f1f3b2d362a2d", 14)
        };
    }

    /**
     * Single-SIM path: each key gets one plain value, not a joined pair, and country and phone
     * type are always read through the cache.
     */
    private static Map collectFallback(Context ctx, TelephonyManager tm) {
        Map map = new HashMap();
        SimInfo sim0 = querySimInfo(0, ctx);

        String countryIso = (String) cachedValue(supplierKeys[4],
                new NetworkCountryIso(tm));
        map.put(mapKeys[6], countryIso);

        String opName, opCode;
        // A SIM row for slot 0 wins over the cached operator lookups, so those suppliers are not
        // called at all when the row exists.
        if (sim0 != null) {
            opName = sim0.carrier;
            opCode = sim0.serial;
        } else {
            opName = (String) cachedValue(supplierKeys[5],
                    new NetworkOperatorNameAlt(tm));
            opCode = (String) cachedValue(supplierKeys[6],
                    new NetworkOperatorCode(tm));
        }
        map.put(mapKeys[7], opName);
        map.put(mapKeys[8], opCode);

        String simOperator;
        // 5 is TelephonyManager.SIM_STATE_READY; for any other state the SIM operator is stored as
        // an empty string.
        if (tm.getSimState() == 5) {
            simOperator = (String) cachedValue(supplierKeys[7],
                    new SimOperatorName(tm));
        } else {
            simOperator = "";
        }
        map.put(mapKeys[9], simOperator);

        // The cast unboxes, so a null from the supplier throws NullPointerException out of this
        // method.
        int phoneType = (Integer) cachedValue(supplierKeys[8],
                new PhoneType(tm));

        // The result of this call is never read, and any Throwable from it is swallowed, so it
        // cannot change the map.
        try {
            Class cls = Class.forName(
                    decrypt("7b6528327369616b7973282962602b35736561682a25646a686a69280e4561747d7f506c6f", 74));
            @SuppressWarnings("unchecked")
            Method m = cls.getDeclaredMethod(decrypt("763c", 64), int.class, Object.class);
            m.invoke(cls, 46, new Object[] {phoneType});
        } catch (Throwable t) {
            // ignore
        }
        map.put(mapKeys[10], phoneType + "");

        String networkType;
        if (PhoneUtil.hasPermission(ctx)) {
            networkType = String.valueOf(cachedValue(supplierKeys[9],
                    new NetworkType(tm)));
        } else {
            networkType = "";
        }
        map.put(mapKeys[11], networkType);

        return map;
    }

    /**
     * Asks obj for each value by invoking cls's declared method named mapKeys[i] with one int
     * argument, once per subscription id. It fills in a cached TelephonyManager value for the
     * first slot when that call fails. It always stores six entries and returns normally.
     */
    private static Map collectReflective(Context ctx, TelephonyManager tmgr, Object obj, Class cls) {
        Map results = new HashMap();

        if (decrypt("7b101e5f5f141d1114090d1259460d151509041b1d0b4b662d151509041b1d0b283013131a1e0b2b21", 62)
                .equals(cls.getName())
                && PhoneUtil.isSdkAtLeast23(23)) {
            tmgr.getClass();
        }

        SimInfo slot0 = querySimInfo(0, ctx);
        SimInfo slot1 = querySimInfo(1, ctx);
        // Without a SIM row, the ids fall back to 0 and 1.
        int id0 = slot0 != null ? slot0.subId : 0;
        int id1 = slot1 != null ? slot1.subId : 1;

        String raw = invokeAsString(obj, cls, mapKeys[6], int.class, id0);
        // decrypt("35", n) yields the same one-character string for every n, because the mask is
        // applied only from the second byte on. That string is the marker invokeAsString returns
        // on null or failure.
        if (decrypt("35", 25).equals(raw) || "".equals(raw)) {
            raw = (String) cachedValue(supplierKeys[4],
                    new NetworkCountryIsoAlt(tmgr));
        }
        String val1 = invokeAsString(obj, cls, mapKeys[6], int.class, id1);
        results.put(mapKeys[6], joinValues(raw, val1));

        decrypt("35", 76);
        // The SIM row's carrier is used as it stands; only a reflective result can equal the
        // marker and so trigger the cached lookup.
        String raw2 = slot0 != null ? slot0.carrier : invokeAsString(obj, cls, mapKeys[7], int.class, id0);
        if (decrypt("35", 114).equals(raw2)) {
            raw2 = (String) cachedValue(supplierKeys[5], new NetworkOperatorName(tmgr));
        }
        // An absent second row gives "", which joinValues turns into the marker.
        String val3 = slot1 != null ? slot1.carrier : "";
        results.put(mapKeys[7], joinValues(raw2, val3));

        decrypt("35", 16);
        String raw3 = slot0 != null ? slot0.serial : invokeAsString(obj, cls, mapKeys[8], int.class, id0);
        if (decrypt("35", 10).equals(raw3)) {
            raw3 = (String) cachedValue(supplierKeys[6], new NetworkOperator(tmgr));
        }
        String val5 = slot1 != null ? slot1.serial : "";
        results.put(mapKeys[8], joinValues(raw3, val5));

        // Unlike the other keys, this one is queried with the fixed arguments 0 and 1 rather than
        // the subscription ids.
        String raw4 = invokeAsString(obj, cls, mapKeys[9], int.class, 0);
        if (decrypt("35", 120).equals(raw4)) {
            raw4 = (String) cachedValue(supplierKeys[7],
                    new SimCarrierName(tmgr));
        }
        String val7 = invokeAsString(obj, cls, mapKeys[9], int.class, 1);
        results.put(mapKeys[9], joinValues(raw4, val7));

        String raw5 = invokeAsString(obj, cls, mapKeys[10], int.class, id0);
        if (decrypt("35", 96).equals(raw5)) {
            raw5 = cachedValue(supplierKeys[8],
                    new PhoneTypeAlt(tmgr)) + "";
        }
        String val9 = invokeAsString(obj, cls, mapKeys[10], int.class, id1);
        results.put(mapKeys[10], joinValues(raw5, val9));

        String raw6 = "";
        String val10 = "";
        // Without permission both halves stay "", so the stored value becomes marker, separator,
        // marker.
        if (PhoneUtil.hasPermission(ctx)) {
            raw6 = invokeAsString(obj, cls, mapKeys[11], int.class, id0);
            if (decrypt("35", 54).equals(raw6)) {
                raw6 = cachedValue(supplierKeys[9],
                        new NetworkTypeAlt(tmgr)) + "";
            }
            val10 = invokeAsString(obj, cls, mapKeys[11], int.class, id1);
        }
        results.put(mapKeys[11], joinValues(raw6, val10));

        return results;
    }

    /**
     * Reads the first row that matches the slot from a content provider. It returns null when
     * there is no row, when the row id is 0 or less, or on any Throwable.
     */
    private static SimInfo querySimInfo(int slot, Context context) {
        Uri SIM_URI = Uri.parse(
                decrypt("7b4e43585349580c574219534b4b575a454355141e584646454a4b", 96));
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(SIM_URI, new String[] {
                    decrypt("475b60", 79),
                    decrypt("6b5e40767249", 102),
                    decrypt("710309353f04", 43),
                    decrypt("7b607162796e754f536d6e6a", 64),
                    decrypt("75242a", 8),
                    decrypt("75525c", 115)
            }, decrypt("6b647a4c48733a636361", 92),
                    new String[] { String.valueOf(slot) }, null);

            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(decrypt("476358", 119)));
                String serial = cursor.getString(cursor.getColumnIndex(decrypt("715e54686259", 118)));
                String carrier = cursor.getString(cursor.getColumnIndex(
                        decrypt("7b1405160d1a013b27191a1e", 52)));
                int prefix = cursor.getInt(cursor.getColumnIndex(decrypt("753e30", 18)));
                int suffix = cursor.getInt(cursor.getColumnIndex(decrypt("75424c", 99)));
                // The num field is the prefix number followed by the suffix formatted with the
                // decoded pattern, under Locale.US so the digits stay ASCII.
                String full = String.valueOf(prefix) + String.format(Locale.US,
                        decrypt("3d071044", 48), suffix);
                if (id > 0)
                    return new SimInfo(id, serial, carrier, full);
            }
            return null;
        } catch (Throwable t) {
            return null;
        } finally {
            // Runs on every exit, including the early returns inside the try.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Calls a no-argument declared method with a null receiver, so only a static method works. The
     * instance argument is not used, and any failure gives null.
     */
    private static Object invokeStaticGetter(Object instance, Class cls, String methodName) {
        try {
            @SuppressWarnings("unchecked")
            Method m = cls.getDeclaredMethod(methodName);
            return m.invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns the cached value for key when one is present; otherwise it calls the supplier and
     * stores the result if it is non-null.
     */
    private static Object cachedValue(String key, PhoneValueSource supplier) {
        Object val;
        // An empty key always calls the supplier, even if a value is already stored under it.
        if (!valueCache.containsKey(key) || TextUtils.isEmpty(key)) {
            val = supplier.getValue();
            if (val != null) {
                valueCache.put(key, val);
            }
        } else {
            val = valueCache.get(key);
        }
        return val;
    }

    /**
     * Result rules: a null return or any Throwable (missing method, wrong receiver, null obj)
     * gives the one-character marker, an empty string gives "", and anything else gives its
     * toString().
     */
    @SuppressWarnings("unchecked")
    private static String invokeAsString(Object obj, Class objClass, String methodName,
                                         Class paramType, Object paramVal) {
        try {
            Method m = objClass.getDeclaredMethod(methodName, paramType);
            Object result = m.invoke(obj, paramVal);
            if (result == null)
                return decrypt("35", 4);
            if (result.toString().isEmpty())
                return "";
            return result.toString();
        } catch (Throwable t) {
            return decrypt("35", 95);
        }
    }

    /**
     * Turns a lowercase hex string into bytes, undoes a chained XOR, and decodes the bytes as
     * UTF-8. It returns "" if an exception is thrown.
     */
    private static String decrypt(String cipherHex, int variant) {
        try {
            int len = cipherHex.length() / 2;
            char[] hexChars = cipherHex.toCharArray();
            byte[] bytes = new byte[len];
            int idx;
            for (int i = 0; i < len; i++) {
                idx = i << 1;
                // indexOf recognises only lowercase digits, and a trailing odd character is
                // ignored because len rounds down.
                int hi = "0123456789abcdef".indexOf(hexChars[idx]) << 4;
                int lo = "0123456789abcdef".indexOf(hexChars[idx + 1]);
                bytes[i] = (byte) (lo | hi);
            }
            // The mask is variant XOR 0x22; for example, variant 0x22 gives mask 0, so each byte
            // becomes the XOR of itself and the previous decoded byte.
            byte mask = (byte) (variant ^ 0x22);
            // Only the first byte uses the fixed 0x18, so a one-byte input decodes the same for
            // every variant.
            bytes[0] = (byte) (bytes[0] ^ 0x18);
            for (idx = 1; idx < len; idx++) {
                // Each step reads bytes[idx - 1] after it has already been decoded, so the loop
                // must run in ascending order.
                bytes[idx] = (byte) (bytes[idx - 1] ^ bytes[idx] ^ mask);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A null or empty side becomes the marker character; for example, "ab" and null join to "ab",
     * then the separator, then the marker.
     */
    private static String joinValues(String first, String second) {
        String p1 = (first == null || "".equals(first)) ? decrypt("35", 23) : first;
        String p2 = (second == null || "".equals(second)) ? decrypt("35", 124) : second;
        return p1 + decrypt("34", 20) + p2;
    }

    /**
     * Tries the sources in order and stops at the first success. Because collectReflective always
     * returns a non-empty map, a later stage runs only when the previous one throws before
     * returning.
     */
    public static Map collectDeviceInfo(Context ctx, TelephonyManager tm) {
        boolean collected = false;
        Map info = new HashMap();

        try {
            Class asmCls = Class
                    .forName(decrypt(
                            "7b434d0c0c474e42475a5e410a155e46465a57484e5818357e46465a57484e587b634040494d587872",
                            109));
            Constructor<?> ctor = asmCls.getConstructor(Context.class);
            Object asm = ctor.newInstance(ctx);
            info = collectReflective(ctx, tm, asm, asmCls);
            // Any Exception in this stage (missing class, constructor or reflective failure) moves
            // on to the next stage.
            if (info.size() > 0)
                collected = true;
        } catch (Exception e) {
            // not available
        }

        // The TelephonyManager itself is used as the source only when the cached phone count is at
        // least 2.
        if (!collected && PhoneUtil.isSdkAtLeast23(23)) {
            int count = (Integer) cachedValue(supplierKeys[0],
                    new PhoneCount(tm));
            if (count >= 2) {
                info = collectReflective(ctx, tm, tm, tm.getClass());
                if (info.size() > 0)
                    collected = true;
            }
        }

        if (!collected) {
            try {
                Class smCls = Class.forName(
                        decrypt("793e3b272c373c7b6b203838242936302666522f0b35080038382429363026051d3e3e373326",
                                19));
                // If getSystemService gives null, the static getter is tried instead. A null
                // source still works, because every invokeAsString call then returns the marker.
                Object svc = ctx.getSystemService(decrypt("68021d1b11202804001e", 56));
                if (svc == null) {
                    svc = invokeStaticGetter(null, smCls, decrypt("7f4b5879684a4e5d5051", 107));
                }
                info = collectReflective(ctx, tm, svc, smCls);
                if (info.size() > 0)
                    collected = true;
            } catch (ClassNotFoundException e) {
                // not available
            }
        }

        // Reached only when no earlier stage ran to completion.
        if (!collected) {
            info = collectFallback(ctx, tm);
        }

        String swVersion = "";
        if (PhoneUtil.hasPermission(ctx)) {
            try {
                swVersion = tm.getDeviceSoftwareVersion();
            } catch (Throwable t) {
            }
        }
        // Stored on every path, as "" when permission is missing or the call throws.
        info.put(mapKeys[15], swVersion);

        return info;
    }

    /**
     * Later calls to cachedValue query the suppliers again.
     */
    public static void clearCache() {
        valueCache.clear();
    }
}
