/*
 * Turns a short code into a value through a fixed series of exact string comparisons, then
 * forwards it to the captcha SDK with two static reflective calls. The first call receives only
 * the mapped value. The second receives the application context, 0, a decoded string and the app's
 * version name from VersionCache. Unknown codes are logged and dropped, and reflective failures
 * are ignored.
 */
package cn.zenbedex.oem.mobrisk.api;

import android.text.TextUtils;

import cn.zenbedex.oem.mobrisk.core.AppContext;
import cn.zenbedex.oem.mobrisk.core.LogUtil2;
import cn.zenbedex.oem.mobrisk.core.ReflectUtil;
import cn.zenbedex.oem.mobrisk.core.VersionCache;

/**
 * Proxy entry point for forwarding a mapped value to the captcha SDK.
 */
public class LocaleTextHelper {


    /** Decodes a hex string obfuscated with a chained XOR. */
    private static String decode(String hex, int mask) {
        // Same scheme as the other decoders, but the key is mask XOR 0x5b and the first byte is
        // XORed with 0x0e.
        try {
            StringBuilder builder = new StringBuilder();
            String lookup = "0123456789abcdef";
            char[] chars = hex.toCharArray();
            int length = hex.length() / 2;
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                int msb = lookup.indexOf(chars[i * 2]) << 4;
                int lsb = lookup.indexOf(chars[i * 2 + 1]);
                data[i] = (byte) (msb | lsb);
            }
            byte key = (byte) (mask ^ 0x5b);
            byte prev = data[0];
            byte current = (byte) (prev ^ 0x0e);
            data[0] = current;
            for (int j = 1; j < length; j++) {
                prev = data[j];
                current = (byte) (prev ^ key ^ current);
                data[j] = current;
            }
            builder.append(new String(data, "UTF-8"));
            return builder.toString();
        } catch (Exception e) { e.printStackTrace(); return ""; }
    }

    /**
     * Maps the given code to a value and passes it to the captcha SDK.
     */
    public static void setLanguage(String language) {
        // Null or empty input returns before any decoding or logging.
        if (TextUtils.isEmpty(language)) return;
        // Stays null unless one of the five case-sensitive equals checks matches the input.
        String mapped = null;
        if (language.equals(decode("5d48", 7))) {
            mapped = decode("66514d494e04584d005a5f465847590417564c444e5c560d0d465c", 22);
        } else if (language.equals(decode("5b64", 57))) {
            mapped = decode("662d3135327824317c26233a243d376c6b2a303832202a71713a20", 106);
        } else if (language.equals(decode("472c2b2e", 122))) {
            mapped = decode("6635292d2a603c29643e3b223c3924232666733228202a383269692238", 114);
        } else if (language.equals(decode("481215", 93))) {
            mapped = decode("660f1317105a06135e040118060c0700135c4908121a10020853531802", 72);
        } else if (language.equals(decode("4d3d", 107))) {
            mapped = decode("6664787c7b316d78356f6a736d2f226379717b696338387369", 35);
        }
        if (mapped == null) {
            // The warning includes the raw input, and nothing is sent to the SDK.
            LogUtil2.warn(decode("407f1118574445541a1d5244454458551d44", 5) + language);
            return;
        }
        try {
            // Both calls share one try block, so if the first throws, the second is skipped and
            // nothing is reported.
            ReflectUtil.invokeByClassName(decode("6d3b766c2d373f35272d7679393c202b303b7c7a21243d23615a01243d23", 109),
                    null, decode("7d3b3c1a1b2b2a362f080a312a", 118), mapped);
            // The version name is looked up again on every call, not held in this class.
            ReflectUtil.invokeByClassName(
                    decode("6d236e74352f272d3f356e612124383328236462393c253b7942193c253b", 117),
                    null, decode("674a4a506e7350516b625850525e", 22),
                    AppContext.getContext(), 0, decode("3a7f78787a7a7f", 62),
                    VersionCache.getVersionName(AppContext.getContext()));
        } catch (Throwable t) { /* silent */ }
    }
}
