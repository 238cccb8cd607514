/*
 * Chooses a persistent identifier from two encrypted stored copies, one read through PrefsStore
 * and one from a file under the app's files directory. loadId reads and decrypts both, recording
 * in flags which copies were missing, failed to decrypt or disagree with the choice. If
 * IpAddressUtils.isValid accepts the results it builds a fresh id from a random UUID; otherwise it
 * takes the first key of a TreeMap of counts ordered by ValueComparator. Either way an
 * IdLoaderTask thread writes the chosen id, encrypted, to preferences and to a file, and combined
 * keeps both decrypted values for getCombined.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.oem.core.crypto.CryptoUtil;
import cn.zenbedex.oem.bridge.packageinfo.FileGuard;
import cn.zenbedex.oem.bridge.packageinfo.FileUtil;
import cn.zenbedex.oem.bridge.packageinfo.IpAddressUtils;
import cn.zenbedex.oem.shell.common.ErrorDescriber;
import cn.zenbedex.oem.shell.common.HelperJNI;
import cn.zenbedex.oem.device.prefs.PrefsStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class IdentifierManager {
    /**
     * Set only when loadId reaches the counting step; after a call that generates a fresh id it
     * keeps its earlier value, or null.
     */
    private static String combined;
    // Bits 1-2: missing stored value, 5-6: decryption failed, 9-10: stored value differs from the chosen id.
    private static int flags;
    /**
     * Maps each usable decrypted id to the number of copies holding it; a new map replaces it on
     * every call that reaches counting.
     */
    static Map counts;

    public static String loadId(Context context) {
        // Cleared at the start of every call, so getFlags reflects only the latest loadId.
        flags = 0;
        // Slot 0 is never filled, so results[0] stays null and values[0] stays empty; slots 1 and
        // 2 match the engine numbers used for decryption.
        String[] results = new String[3];
        String[] values = new String[3];
        File prefs = new File(context.getFilesDir().getAbsolutePath(), decode("14551f4611", 101));
        // Called before the reads below, so the values are read only after FileGuard's migration
        // steps.
        FileGuard.migrateFile(context, prefs.getAbsolutePath(), decode("4e164f4809030a0d1c5f420b4f18", 108));
        FileGuard.migrateKey(context, decode("4e346d6a2b21282f3e7d60296d3a", 78));
        values[0] = "";
        values[1] = PrefsStore.getString(context, FileGuard.deriveKey(decode("4e257c7b3a30393e2f6c71387c2b", 95)), "");
        // An empty preference becomes null, so it counts as missing in the same way as an absent
        // file value.
        if ("".equals(values[1])) {
            values[1] = null;
        }
        values[2] = FileUtil.readFileHead(new File(context.getFilesDir().getAbsolutePath(), FileGuard.deriveKey(decode("1402481146", 50))));
        for (int i = 1; i < 3; i++) {
            // Example: a missing preference sets 2, and a missing file copy sets 4.
            if (values[i] == null || values[i].length() == 0) {
                flags |= 1 << i;
            }
        }
        // Engine 1 handles the preference copy and engine 2 the file copy, the same numbers
        // IdLoaderTask uses to encrypt.
        results[1] = decryptTracked(1, values[1]);
        results[2] = decryptTracked(2, values[2]);
        if (IpAddressUtils.isValid(results)) {
            // On this path combined and the mismatch bits are left untouched.
            String newId = (String) HelperJNI.call(2, new Object[]{UUID.randomUUID().toString()});
            // Saving runs on its own named thread, so loadId returns without waiting for the
            // writes.
            Thread saver = new Thread(new IdLoaderTask(context, newId));
            saver.setName(decode("4e776d656f7d7733", 6));
            saver.start();
            return newId;
        }
        counts = new HashMap();
        for (int i2 = 0; i2 < 3; i2++) {
            String candidate = results[i2];
            // Empty results and one fixed decoded value are skipped, so neither can be chosen.
            if (!TextUtils.isEmpty(candidate) && !decode("547e7c65", 15).equals(candidate)) {
                if (counts.containsKey(candidate)) {
                    // Example: if both copies decrypt to X, counts holds X with 2; if they differ,
                    // each gets 1.
                    counts.put(candidate, Integer.valueOf(((Integer) counts.get(candidate)).intValue() + 1));
                } else {
                    counts.put(candidate, 1);
                }
            }
        }
        // The chosen id is the first key in ValueComparator's ordering, not in natural string
        // order.
        TreeMap<String, Integer> sortedCounts = new TreeMap<>(new ValueComparator());
        sortedCounts.putAll(counts);
        String result = sortedCounts.firstKey();
        Thread resultSaver = new Thread(new IdLoaderTask(context, result));
        resultSaver.setName(decode("4e0218101a080246", 115));
        resultSaver.start();
        // Mismatch bits are set only for copies that decrypted, so a missing or failed copy never
        // gets 512 or 1024.
        if (results[1] != null && !result.equals(results[1])) {
            flags |= 512;
        }
        if (results[2] != null && !result.equals(results[2])) {
            flags |= 1024;
        }
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(results[1])) {
            info.append(results[1]);
        }
        // The decoded separator is always appended; example: only file copy Y gives the separator
        // followed by Y.
        info.append(decode("19", 59));
        if (!TextUtils.isEmpty(results[2])) {
            info.append(results[2]);
        }
        combined = info.toString();
        return result;
    }

    static final class IdLoaderTask implements Runnable {
        private String id;
        private Context mContext;

        IdLoaderTask(Context context, String id) {
            this.id = id;
            this.mContext = context;
        }

        @Override // java.lang.Runnable
        public final void run() {
            try {
                // An exception here is swallowed and skips the file write; a null from encryptSafe
                // is handed to the store unchanged.
                PrefsStore.putString(this.mContext, FileGuard.deriveKey(IdentifierManager.decode("4e30696e2f252c2b3a79642d693e", 74)), encryptSafe(1, this.id));
                File f = new File(this.mContext.getFilesDir().getAbsolutePath(), FileGuard.deriveKey(IdentifierManager.decode("145d174e19", 109)));
                FileUtil.writeFile(f, encryptSafe(2, this.id));
            } catch (Exception e) {
            }
        }
    }

    /**
     * A missing engine key or empty data returns null without a failure bit; only a thrown error
     * logs ID_LOAD and sets 16 << engine, which is 32 for engine 1 and 64 for engine 2.
     */
    private static String decryptTracked(int engine, String data) {
        // The key comes from HelperJNI.call(3, engine), so each engine has its own key.
        String decodeKey = (String) HelperJNI.call(3, new Object[]{Integer.valueOf(engine)});
        if (decodeKey == null) {
            return null;
        }
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            byte[] decoded = CryptoUtil.decryptBytes(data.getBytes(decode("4f61722b75", 10)), decodeKey.getBytes(decode("4f2b38613f", 64)));
            return new String(decoded, decode("4f16055c02", 125));
        } catch (Throwable th) {
            ErrorDescriber.log(ErrorDescriber.Code.ID_LOAD, th.getMessage());
            flags = (16 << engine) | flags;
            return null;
        }
    }

    /**
     * Works like decryptTracked but records nothing: a null id, a missing key or any exception all
     * yield null.
     */
    private static String encryptSafe(int engine, String data) {
        if (data == null) {
            return null;
        }
        String decodeKey = (String) HelperJNI.call(3, new Object[]{Integer.valueOf(engine)});
        if (decodeKey == null) {
            return null;
        }
        try {
            byte[] encoded = CryptoUtil.encryptBytes(data.getBytes(decode("4f25366f31", 78)), decodeKey.getBytes(decode("4f77643d63", 28)));
            return new String(encoded, decode("4f16055c02", 125));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCombined() {
        return combined;
    }

    static int getFlags() {
        return flags;
    }

    // Hex-decodes the input and undoes a chained XOR.
    private static String decode(String data, int key) {
        byte prev;
        try {
            int maxPad = data.length() / 2;
            char[] hexChars = data.toCharArray();
            byte[] raw = new byte[maxPad];
            for (int i = 0; i < maxPad; i++) {
                raw[i] = (byte) ("0123456789abcdef".indexOf(hexChars[i << 1]) << 4 | "0123456789abcdef".indexOf(hexChars[(i << 1) + 1]));
            }
            // The first byte is XORed with 58 and the later bytes take the mask (key ^ 106) & 255;
            // numIters serves only as this mask.
            int numIters = (key ^ 106) & 255;
            int mask = numIters;
            byte tmp = (byte) (raw[0] ^ 58);
            raw[0] = tmp;
            for (int i2 = 1; i2 < maxPad; i2++) {
                // Each byte is XORed with the previous decoded byte and then with the mask, and
                // only the second store to raw[i2] is kept.
                byte tmp2 = (byte) (tmp ^ raw[i2]);
                raw[i2] = tmp2;
                prev = (byte) (mask ^ tmp2);
                raw[i2] = prev;
                tmp = prev;
            }
            return new String(raw, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
