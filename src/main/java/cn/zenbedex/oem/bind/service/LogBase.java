/*
 * Base for InfoProvider implementations that holds the context and listener for subclasses and
 * collects diagnostic lines. addMessage and addException append to a list, and getLog joins the
 * entries with newlines, returning null when none were recorded.
 */
package cn.zenbedex.oem.bind.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class LogBase implements InfoProvider {
    protected Context context;
    protected ServiceListener listener;

    /**
     * Raw list of strings, appended to only by addMessage and addException.
     */
    private List logs = new ArrayList();

    static {
        // The result is discarded; the call only runs the decoder once at class load.
        decode("0c41585a554c", 26);
    }

    @Override
    @Nullable
    public String getFallbackValue() {
        return null;
    }

    public LogBase(Context context, ServiceListener serviceListener) {
        this.context = context;
        this.listener = serviceListener;
    }

    // Decodes a hex string whose bytes are chained with a rolling XOR
    private static String decode(String encoded, int seed) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte key = (byte) (seed ^ 0x45);
            // The first byte gets a fixed mask; every later byte is XORed with the previous
            // decoded byte and the seed-derived key, so each one depends on all the bytes before
            // it.
            byte previous = (byte) (bytes[0] ^ 0x5b);
            bytes[0] = previous;
            for (int index = 1; index < length; index++) {
                previous = (byte) (previous ^ bytes[index] ^ key);
                bytes[index] = previous;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    @Nullable
    public final String getLog() {
        StringBuilder sb = new StringBuilder();
        for (String str : (List<String>) this.logs) {
            sb.append(str);
            sb.append('\n');
        }
        String result = sb.toString();
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        return result;
    }

    public final void addException(Exception exc) {
        this.logs.add(decode("1e391f021100190205501e", 65) + exc);
    }

    public final void addMessage(String message) {
        this.logs.add(message);
    }
}
