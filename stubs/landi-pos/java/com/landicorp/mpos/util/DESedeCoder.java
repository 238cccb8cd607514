// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Triple-DES helpers used to sign reader packets. */
public class DESedeCoder {

    /** A 16-byte (32 hex) double-length key becomes the 24-byte K1K2K1 form; other keys are returned as is. */
    public static String convertTDesKey(String hexKey) {
        if (hexKey != null && hexKey.length() == 32) {
            return hexKey + hexKey.substring(0, 16);
        }
        return hexKey;
    }

    /** CBC-MAC with 3DES and zero IV over the data padded with zeros to 8 bytes; returns the last block. */
    public static byte[] calculateMac(byte[] data, byte[] key) throws Exception {
        byte[] k = key;
        if (k.length == 16) {
            k = new byte[24];
            System.arraycopy(key, 0, k, 0, 16);
            System.arraycopy(key, 0, k, 16, 8);
        }
        int len = data.length % 8 == 0 ? data.length : (data.length / 8 + 1) * 8;
        if (len == 0) {
            len = 8;
        }
        byte[] padded = new byte[len];
        System.arraycopy(data, 0, padded, 0, data.length);
        Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"), new IvParameterSpec(new byte[8]));
        byte[] enc = cipher.doFinal(padded);
        byte[] mac = new byte[8];
        System.arraycopy(enc, enc.length - 8, mac, 0, 8);
        return mac;
    }
}
