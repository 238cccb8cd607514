package cn.zenbedex.oem.core.store;

import androidx.annotation.NonNull;

/**
 * Value holder. Name and size are set only in the constructor.
 */
public final class PayloadInfo {
    private String name;
    private long size;

    public PayloadInfo(String name, long size) {
        this.name = name;
        this.size = size;
    }

    public final long getSize() {
        return size;
    }

    public final String getName() {
        return name;
    }

    @Override
    @NonNull
    public final String toString() {
        // Size comes first, then the decoded separator, then the name.
        return size + decode("2d32", 113) + name;
    }

    // Hex-decodes the string, then undoes a chained XOR over its bytes
    private static String decode(String encodeStr, int basicNum) {
        try {
            int encodeStrLen = encodeStr.length();
            int encodeStrListLen = encodeStrLen / 2;
            char[] encodeCharArray = encodeStr.toCharArray();
            byte[] encodeHexList = new byte[encodeStrListLen];
            int r = 0;
            // r is 2*(i-1), so each pair of characters becomes one byte. For example "a3" gives
            // 10<<4 | 3 = 163. An odd trailing character is dropped.
            for (int i = 1; i <= encodeStrListLen; i++, r = (i - 1) << 1) {
                // Only lowercase hex digits are found here; any other character gives -1.
                int m = "0123456789abcdef".indexOf(encodeCharArray[r]);
                m <<= 4;
                int n = "0123456789abcdef".indexOf(encodeCharArray[r + 1]);
                int tmp = m | n;
                encodeHexList[i - 1] = (byte) tmp;
            }
            // The first byte is XORed with 9. Each later byte is XORed with the previous decoded
            // byte and 0x32.
            int i1 = (byte) (encodeHexList[0] ^ 9);
            encodeHexList[0] = (byte) i1;
            for (int i2 = 1; i2 < encodeStrListLen; i2++) {
                i1 = (byte) (i1 ^ encodeHexList[i2] ^ 0x32);
                encodeHexList[i2] = (byte) i1;
            }
            return new String(encodeHexList, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
