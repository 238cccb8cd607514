/*
 * Registers the captcha SDK through reflective static calls, either with no arguments or with the
 * partner code and country from a TDRiskOption. Class and method names come from decode, and any
 * Throwable is logged as a warning so nothing reaches the caller. decode uses the same algorithm
 * as the launcher's, but XORs the first byte with a different constant.
 */
package cn.zenbedex.oem.mobrisk.api;

import cn.zenbedex.oem.mobrisk.TDRiskOption;
import cn.zenbedex.oem.mobrisk.core.AppContext;
import cn.zenbedex.oem.mobrisk.core.LogUtil2;
import cn.zenbedex.oem.mobrisk.core.ReflectUtil;

/**
 * Proxy entry point for the captcha SDK registration path.
 */
public class CaptchaSetup {

    /** Decodes a hex string obfuscated with a chained XOR. */
    private static String decode(String hex, int mask) {
        // The first byte is XORed with 0x30 rather than the launcher's 0x36, so encoded strings
        // cannot be moved between these classes unchanged.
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
            byte key = (byte) (mask ^ 0x78);
            byte prev = data[0];
            byte current = (byte) (prev ^ 0x30);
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
     * Calls a no-argument static method of the captcha SDK through reflection.
     */
    public static void setup() {
        try {
            // A null receiver makes this a static method call.
            ReflectUtil.invokeByClassName(decode("53266b71302a22283a306b602d2a2a66511b0a0d2a2a", 83), null, decode("452a332c212a", 87));
        } catch (Throwable t) {
            LogUtil2.warn(decode("605b64747e3c2c7c657a777c27633c3c6464", 1) + t.toString());
        }
    }

    /**
     * Set up the captcha SDK with the partner code and country from the option.
     */
    public static void setup(TDRiskOption option) {
        try {
            Class<?> main = Class.forName(decode("5368253f7e646c66747e252e636464281f5544436464", 29));
            // This static call with a false flag runs before the three-argument call below.
            ReflectUtil.invokeByName(main, null, decode("593f1f0222381733", 93), false);
            // Passes the shared application context from AppContext. A null option throws here and
            // is logged by the catch below.
            ReflectUtil.invokeByName(main, null, decode("597f7f65", 0),
                    AppContext.getContext(), option.getPartnerCode(), option.getCountry());
        } catch (Throwable t) {
            LogUtil2.warn(decode("600d3222286a6628283261356a6a3232", 87) + t.toString());
        }
    }
}
