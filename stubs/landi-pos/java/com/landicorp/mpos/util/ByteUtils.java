// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.util;

/** Hex conversions under the names the reader code uses. */
public class ByteUtils {

    public static String byte2hex(byte[] b) {
        return b == null ? null : StringUtil.bytesToHexString(b, b.length);
    }

    public static byte[] hex2byte(String hex) {
        return StringUtil.hexStringToBytes(hex);
    }
}
