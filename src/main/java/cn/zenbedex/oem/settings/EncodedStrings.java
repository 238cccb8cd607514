package cn.zenbedex.oem.settings;

public final class EncodedStrings {
    public static final String KEY_A;
    public static final String KEY_B;
    public static final String KEY_C;
    public static final String KEY_D;
    public static final String KEY_E;
    public static final String KEY_F;
    public static final String KEY_G;

    static {
        // Results are discarded; the constants themselves stay null.
        decodeString("7c5f0600555e42", 114);
        decodeString("7c124b4c0d070e09185b460f4b1c", 63);
        decodeString("60061a1e19530f1a570d08110f050e091a5540011b13190b015a5a110b", 39);
        decodeString("60283430377d21347839777f226a7b252d29247e743f256f7a3b3e222932397f6d73", 9);
        decodeString("6b2d23627f34363e253b213b2720616d313c2f24262333267b7b31", 28);
        decodeString("670b09", 60);
        decodeString("60716d696e24786d21602e267b33227c74707d272d667c362362677b706b6026342a", 80);
        decodeString("7d03104917", 63);
        decodeString("60273b3f38722e3b672f71702d65742a22262b717b302a", 6);
        decodeString("603f2327206a36236e3431283629376a7938222a20323863632832", 30);
        decodeString("60584440470d51440849070f521a0b555d59540e044f55", 121);
        decodeString("600e1216115b071259135a59044c5d030b0f0258521903", 47);
        decodeString("69232b2f2278723923", 15);
        decodeString("601b0703044e12074a10150c120b015a5d1c060e04161c47470c16", 58);
        decodeString("602a3632357f23367b21243d23263b3c39796c2d373f35272d76763d27", 11);
        decodeString("7c3f2d39", 18);
        decodeString("60637f7b7c366a7f36697b6e69782525647e767c6e643f3f746e2431707569627972342638", 66);
        decodeString("697c79656e757e", 78);
        decodeString("60170b0f08421e0b421d0f1a1d0c5151100a02081a104b4b001a", 54);
        decodeString("60190501064c10054c135b5f1e040c06141e45450e14", 56);
        decodeString("60796561662c7065236867733b3f7e646c66747e25256e74", 88);
        decodeString("7c3a202822303a61612a30", 28);
        decodeString("606e7276713b677228742c39642c3d636b6f6238327963", 79);
        decodeString("2749080d111a010a506b601058051a0e08020e4c431e1b06", 58);
        decodeString("277f3e3b272c373c7a6876", 12);
        decodeString("7c653c39646e", 72);
        decodeString("60435f5b5c164a5f05594a490105445e565c4e441f1f544e", 98);
        decodeString("2658124b1c", 63);
        decodeString("69564779684b4f", 122);
        decodeString("3c6a6d6d6f6f6a", 77);
        decodeString("5c6e6562727e7a7c727273", 67);
        decodeString("60203c383f75293c75282f3b2a6266273d353f2d277c7c372d", 1);
        decodeString("60293531367c2035692134236b6f2e343c36242e75753e24", 8);
        decodeString("7c336a7a3e2e", 30);
        decodeString("60485450571d41541943465f41030e4f555d57454f14145f45", 105);
        KEY_A = null;
        KEY_B = null;
        KEY_C = null;
        KEY_D = null;
        KEY_E = null;
        KEY_F = null;
        KEY_G = null;
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by the seed.
    private static String decodeString(String encoded, int seed) {
        try {
            int byteLen = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] data = new byte[byteLen];

            for (int i = 0; i < byteLen; i++) {
                int idx = i << 1;
                data[i] = (byte) (("0123456789abcdef".indexOf(chars[idx]) << 4)
                        | "0123456789abcdef".indexOf(chars[idx + 1]));
            }

            byte key = (byte) (seed ^ 0x3d);
            byte prev = (byte) (data[0] ^ 0x08);
            data[0] = prev;
            for (int i = 1; i < byteLen; i++) {
                prev = (byte) (prev ^ data[i] ^ key);
                data[i] = prev;
            }

            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
