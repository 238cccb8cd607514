/*
 * Computes MD5 digests of strings or byte arrays and returns them as uppercase hexadecimal, two
 * characters per byte.
 */
package com.norvedex.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    private final static String HEX_DIGITS = "0123456789ABCDEF";

    /**
     * 把字节数据转化成 hex 字符串,  mapdigits - > hex
     */
    public static String byteArray2Hex(byte[] bytes) {
        if (bytes == null)
            return null;
        final StringBuilder hex = new StringBuilder(2 * bytes.length);
        for (final byte b : bytes) {
            // Masking before shifting stops sign extension of negative bytes: 0xA5 (-91) gives
            // indexes 10 and 5, which append "A5".
            hex.append(HEX_DIGITS.charAt((b & 0xF0) >> 4)).append(
                    HEX_DIGITS.charAt((b & 0x0F)));
        }
        return hex.toString();
    }

    /**
     * 将一个字符串转化成md5 ,输出为hex
     */
    public static String toMd5(String s) {
        byte[] bytes = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The string is encoded with the platform default charset before hashing.
            md.update(s.getBytes());
            bytes = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If MD5 is unavailable, bytes stays null and the result is null; otherwise it is 32 hex
        // characters.
        return byteArray2Hex(bytes);
    }

    public static String toMd5(byte[] b) {
        byte[] bytes = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(b);
            bytes = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return byteArray2Hex(bytes);
    }
}
