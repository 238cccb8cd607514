package cn.zenbedex.oem.core.device;

import android.content.Context;

/**
 * Both methods pass a decoded name to invoke and drop any result.
 */
public class EventReporter extends ReflectiveTarget {

    static {
        // Result is not used
        decode("463b766c2d373f35272d7679393c202b303b7c7a21243d23615a01243d23", 38);
    }

    public EventReporter(Class clazz) {
        super(clazz);
        // Results are discarded; decoding here changes no state.
        decode("562038716e273120253c22", 39);
        decode("46460b11504a42485a500b0444415d564d4601075c59405e1c277c59405e", 91);
    }

    public final void report(Context context, int type, String param1, String param2) {
        // The type argument is not forwarded; 1 is always sent in its place.
        invoke(decode("4c41415b65785b5a6069535b5955", 86), context, Integer.valueOf(1), param1, param2);
    }

    public final void reportMessage(String param) {
        // The argument is wrapped in an explicit Object[], unlike the varargs call in report.
        invoke(decode("564b4c6a6b5b5a465f787a415a", 77), new Object[]{param});
    }

    // Hex-decodes the string, then undoes a chained XOR keyed by encodeNameNum
    private static String decode(String encodeStr, int encodeNameNum) {
        int[] encodeNameNumArr = {encodeNameNum};
        try {
            int encodeStrLen = encodeStr.length();
            int encodeStrListLen = encodeStrLen / 2;
            char[] encodeCharArray = encodeStr.toCharArray();
            byte[] encodeHexList = new byte[encodeStrListLen];
            int r = 0;
            for (int i = 1; i <= encodeStrListLen; i++, r = (i - 1) << 1) {
                int m = "0123456789abcdef".indexOf(encodeCharArray[r]);
                m <<= 4;
                int n = "0123456789abcdef".indexOf(encodeCharArray[r + 1]);
                int tmp = m | n;
                encodeHexList[i - 1] = (byte) tmp;
            }
            // The key depends on the argument. For example 86 ^ 0x10 = 70. The first byte uses
            // 0x25.
            byte key = (byte) (encodeNameNumArr[0] ^ 0x10);
            int i1 = (byte) (encodeHexList[0] ^ 0x25);
            encodeHexList[0] = (byte) i1;
            for (int i2 = 1; i2 < encodeStrListLen; i2++) {
                i1 = (byte) (i1 ^ encodeHexList[i2] ^ key);
                encodeHexList[i2] = (byte) i1;
            }

            return new String(encodeHexList, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including empty input, returns an empty string.
        return "";
    }
}
