package app.util.bytes;

public class ByteUtils2 {
    /**
     * Turns comma-separated decimal codes into chars, so "72,105" gives "Hi". Empty input or a
     * non-numeric item throws NumberFormatException.
     */
    public static String fromCharCodes(String str) {
        StringBuffer stringBuffer = new StringBuffer();
        String[] split = str.split(",");
        for (int i = 0; i < split.length; i++) {
            stringBuffer.append((char) Integer.parseInt(split[i]));
        }
        return stringBuffer.toString();
    }

    /**
     * Masking with 255 removes sign extension. Bytes 0x01 and 0x02 give 258, and the result is
     * always 0 to 65535.
     */
    public static int readBigEndianShort(byte b, byte b2) {
        return ((b & 255) << 8) | (b2 & 255);
    }

    public static int readBigEndianShortSecond(byte b, byte b2) {
        return ((b & 255) << 8) | (b2 & 255);
    }

    public static int readBigEndianShortThird(byte b, byte b2) {
        return ((b & 255) << 8) | (b2 & 255);
    }

    /**
     * The first byte is the low one, so bytes 0x01 and 0x02 give 513.
     */
    public static int readLittleEndianShort(byte b, byte b2) {
        return (b & 255) | ((b2 & 255) << 8);
    }

    public static int readLittleEndianShortSecond(byte b, byte b2) {
        return (b & 255) | ((b2 & 255) << 8);
    }

    public static int readLittleEndianShortThird(byte b, byte b2) {
        return (b & 255) | ((b2 & 255) << 8);
    }
}
