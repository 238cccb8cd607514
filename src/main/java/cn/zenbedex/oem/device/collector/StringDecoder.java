/*
 * Holds a table of strings decoded once, during class initialization, from hex text and a
 * per-entry integer key. The private decode routine turns each hex pair into a byte and then
 * undoes an XOR chain.
 */
package cn.zenbedex.oem.device.collector;

public final class StringDecoder {
    /**
     * The entries are built during static initialization, so a decode failure shows up only as an
     * empty string plus a printed stack trace, never as an exception.
     */
    public static final String[] STRINGS = {decode("1d392a1f033c3a301d17212021", 126),
            decode("1d6f7c4a4b7a7c7d7c76666a7a5640", 40),
            decode("1d0d1e372a08045b703417000818",74),
            decode("1d697a5b4a7874616d4746", 46),
            decode("1d3625160d323e321c183c31160f2c3b3323", 113),
            decode("1d31221409370d0524283b3e11082b3c3424", 118),
            decode("1d42517a6b5143585d59686c5a5b5a464b707a5c", 5),
            decode("1d2c3f14053f2d3633370a113b393d3b353312012226", 107),
            decode("1d56456e7f45574c494d706b414347414f49", 17),
            decode("1d6271475a64425f757773757b7d5c4f6c68", 37),
            decode("1d1003362a151319233f1b07", 87),
            decode("1d2f3c17063c2e35303412002438", 104),
            decode("1d3f2c0a1b343d1d1e313f28203b3c", 120),
            decode("1d495a7160474544414656504c426f6d424b6e6c4342", 14),
            decode("1d5546627a5778715e5772705f5e", 18),
            decode("1d31220312202c3935050f3a213025202400002432293532", 118)};

    /**
     * Decodes a hex string whose bytes are XOR-chained with the given key.
     */
    private static String decode(String src, int key) {
        try {
            // Uses two hex digits per byte, so a trailing odd character is ignored.
            int len = src.length() / 2;
            char[] chars = src.toCharArray();
            String hexStr = "0123456789abcdef";
            byte[] bytes = new byte[len];

            int i;
            for (i = 0; i < len; ++i) {
                int pos = i << 1;
                // Only lowercase 0-9a-f are recognised. For any other digit indexOf returns -1,
                // and the byte comes out wrong instead of raising an error.
                bytes[i] = (byte) (hexStr.indexOf(chars[pos]) << 4 | hexStr.indexOf(chars[pos + 1]));
            }

            // The per-entry key is first XORed with 69, so a key of 69 would give a k of 0 and
            // leave only the chained XOR.
            byte k = (byte) (key ^ 69);
            // The first byte uses a fixed mask instead of k and seeds the chain. Empty input fails
            // here with an index error, which the catch turns into an empty string.
            bytes[0] = (byte) (bytes[0] ^ 122);

            for (i = 1; i < len; ++i) {
                // Each byte depends on the previous byte after it has been decoded, so the loop
                // must run in ascending order. For example, with k = 0, a previous byte of 0x10
                // and an input of 0x31 give 0x21.
                bytes[i] = (byte) (bytes[i - 1] ^ bytes[i] ^ k);
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
