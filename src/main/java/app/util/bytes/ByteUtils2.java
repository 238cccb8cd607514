/*
 * Holds static helpers that turn a list of character codes into a string and combine two bytes
 * into an unsigned 16-bit value in either byte order.
 */
package app.util.bytes;

public class ByteUtils2 {
    /**
     * Splits on commas and casts each decimal code to a char, so "72,105" gives "Hi". Spaces or
     * empty entries make parseInt throw NumberFormatException, and codes above 65535 keep only
     * their low 16 bits.
     */
    public static String fromCharCodes(String codes) {
        StringBuffer stringBuffer = new StringBuffer();
        String[] split = codes.split(",");
        for (int i = 0; i < split.length; i++) {
            stringBuffer.append((char) Integer.parseInt(split[i]));
        }
        return stringBuffer.toString();
    }

    public static int readBigEndianShort(byte high, byte low) {
        // Masking with 255 undoes sign extension, so the result is always 0 to 65535; high 0x80
        // and low 0x01 give 32769, not a negative number.
        return ((high & 255) << 8) | (low & 255);
    }

    public static int readBigEndianShortSecond(byte high, byte low) {
        return ((high & 255) << 8) | (low & 255);
    }

    public static int readBigEndianShortThird(byte high, byte low) {
        return ((high & 255) << 8) | (low & 255);
    }

    public static int readLittleEndianShort(byte low, byte high) {
        // Same arithmetic with the arguments in reverse order: low 0xFF and high 0x01 give 511.
        return (low & 255) | ((high & 255) << 8);
    }

    public static int readLittleEndianShortSecond(byte low, byte high) {
        return (low & 255) | ((high & 255) << 8);
    }

    public static int readLittleEndianShortThird(byte low, byte high) {
        return (low & 255) | ((high & 255) << 8);
    }
}
