// Stand-in for BluetoothKit (com.inuker.bluetooth), which the package registry does not serve.
package com.inuker.bluetooth.library.utils;

/** Byte-array helpers. */
public class ByteUtils {

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /** Copy of bytes[start..end], both inclusive. */
    public static byte[] getBytes(byte[] bytes, int start, int end) {
        if (bytes == null || start < 0 || end < start || start >= bytes.length) {
            return new byte[0];
        }
        end = Math.min(end, bytes.length - 1);
        byte[] out = new byte[end - start + 1];
        System.arraycopy(bytes, start, out, 0, out.length);
        return out;
    }

    /** The bytes without trailing zero bytes. */
    public static byte[] trimLast(byte[] bytes) {
        if (bytes == null) {
            return new byte[0];
        }
        int n = bytes.length;
        while (n > 0 && bytes[n - 1] == 0) {
            n--;
        }
        byte[] out = new byte[n];
        System.arraycopy(bytes, 0, out, 0, n);
        return out;
    }

    /** Uppercase hex, two digits per byte. */
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }
}
