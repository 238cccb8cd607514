/*
 * Reads values from content providers and system properties instead of binding a service, so bind
 * calls the listener at once on the caller's thread without using the executor. The primary,
 * secondary and tertiary getters pass a fixed key to queryProvider, which picks one of three URIs
 * and reads one named column from the first row. It returns null on an unknown key, a missing row
 * or a failed read. getFallbackValue and isAvailable read system properties through DeviceUtil.
 */
package cn.zenbedex.oem.bind.service.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.zenbedex.oem.bind.service.LogBase;
import cn.zenbedex.oem.bind.service.ServiceListener;
import cn.zenbedex.oem.device2.DeviceUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ProviderInfoReader extends LogBase {
    static {
        // Results are discarded; these calls only run the decoder at class load.
        decode("06454853584253075c4905454b0a1156565008115257142e647d6b54505644485e142f64484253544646455e72640229474144",
                9);
        decode("047a7277", 58);
        decode("0659544f445e4f1b4055195957160d4a4a4c140d4e4b0832786177484c4a585442083378545e4f485a5a59426e781e2c425d584e",
                21);
        decode("06616c777c667723786d21616f2e357272742c357673300a40594f707472606c7a300b406c6677706262617a564026036d656076",
                45);
        decode("130b11050c", 92);
        decode("0a444247", 10);
        decode("32021b19160f", 92);
        decode("13120d08", 69);
    }

    @Override
    @Nullable
    public final String getPrimaryValue() {
        // Primary and tertiary append this same suffix to their URI; secondary passes an empty
        // one.
        String suffix = decode("54111012131415171e", 80);
        return queryProvider(decode("04565e5b", 22), suffix);
    }

    @Override
    @Nullable
    public final String getSecondaryValue() {
        return queryProvider(decode("0a090f0a", 71), "");
    }

    @Override
    @Nullable
    public final String getFallbackValue() {
        return DeviceUtil.getSystemProperty(decode("171e425b1c1c1a42421f5e5b101402190502", 67));
    }

    @Override
    public final String getTertiaryValue() {
        String suffix = decode("54111012131415171e", 80);
        return queryProvider(decode("133b2421", 108), suffix);
    }

    @Override
    public final String getStatus() {
        // Fixed string, the same whether or not any query succeeds.
        return decode("33020204", 93);
    }

    public ProviderInfoReader(Context context, ServiceListener serviceListener) {
        super(context, serviceListener);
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
            // Same chaining as in LogBase but with its own two constants, so strings meant for one
            // decoder do not decode with the other.
            byte key = (byte) (seed ^ 0x40);
            byte previous = (byte) (bytes[0] ^ 0x65);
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
    public final void bind(ScheduledThreadPoolExecutor executor) {
        // The listener is called without a null check, so it must be set.
        this.listener.onInfoReady(this);
    }

    private String queryProvider(String key, String suffix) {
        Uri uri;
        int c;
        // Each branch checks the hash and then equals, so a hash match alone cannot select a URI;
        // c ends as 0, 1 or 2 for a known key and -1 otherwise.
        int hashCode = key.hashCode();
        if (hashCode != 2986299) {
            if (hashCode != 3403373) {
                if (hashCode == 3611910 && key.equals(decode("131e0104", 73))) {
                    c = 2;
                } else {
                    c = -1;
                }
            } else if (key.equals(decode("0a393f3a", 119))) {
                c = 0;
            } else {
                c = -1;
            }
        } else if (key.equals(decode("0470787d", 48))) {
            c = 1;
        } else {
            c = -1;
        }
        if (c == 0) {
            // Key 0 uses a complete fixed URI and ignores the suffix.
            uri = Uri.parse(decode("064e43585349580c57420e4e40011a5d5d5b031a595c1f256f76605f5b5d4f43551f246f4349585f4d4d4e55796f09224c4a4f",
                    2));
        } else if (c == 1) {
            StringBuilder sb = new StringBuilder();
            // Keys 1 and 2 append the caller's suffix to a base URI.
            sb.append(decode("06151803081203570c1955151b5a4106060058410207447e342d3b04000614180e447f34181203041616150e2234527719111402",
                    89));
            sb.append(suffix);
            uri = Uri.parse(sb.toString());
        } else if (c == 2) {
            StringBuilder sb = new StringBuilder();
            sb.append(decode("06444952594352065d4804444a0b1057575109105356152f657c6a55515745495f152e65494352554747445f736503315f404553",
                    8));
            sb.append(suffix);
            uri = Uri.parse(sb.toString());
        } else {
            // An unknown key is logged and returns null without a query.
            addMessage(decode("26361b14150f40521d0e0f1e505d195040191d01", 84));
            return null;
        }
        Cursor cursor = null;
        try {
            // A throwing query leaves cursor null and is handled like no result.
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
        } catch (Throwable ignored) {
        }
        // Only the first row is read; no cursor or no row gives null, and any cursor is closed
        // first.
        if (cursor == null || !cursor.moveToNext()) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        String string;
        try {
            // If reading the column throws, the catch logs it, closes the cursor and returns null.
            string = cursor.getString(cursor.getColumnIndex(decode("13110b1f16", 70)));
        } catch (Throwable th) {
            try {
                addMessage(decode("202215080847420a181e5b4702111018121c525619140f041e0f33220309160f0602475c125b", 85)
                        + ProviderInfoReader.class.getSimpleName()
                        + decode("6f1361475a4958415a5d0846", 28) + th);
                // Also sent to Android's log with the throwable.
                Log.e(decode("32233a38372e", 125), decode("003a", 103), th);
            } finally {
                cursor.close();
            }
            return null;
        }
        // The value returned may itself be null when the column holds null.
        cursor.close();
        return string;
    }

    @Override
    public final boolean isAvailable() {
        try {
            // If the property lookup returns null, equals yields false rather than throwing;
            // availability needs an exact match.
            return decode("54", 88).equals(DeviceUtil.getSystemProperty(decode("153e3c2a31312c71762121766c262a2031362424273c302661762d2e2b34362d3a2a", 107)));
        } catch (Exception ignored) {
            // Any exception while reading the property means not available.
            return false;
        }
    }
}
