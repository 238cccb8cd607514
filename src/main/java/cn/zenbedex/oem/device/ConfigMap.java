/*
 * HashMap filled at construction by ten put calls, each key and value built by the private decode
 * helper from a hex literal and a per-call parameter. Nothing else in this class changes the map
 * afterwards.
 */
package cn.zenbedex.oem.device;

import java.util.HashMap;

/**
 * 配置对象
 */
final class ConfigMap extends HashMap {

    /** 解码经过异或处理的十六进制字符串。 */
    private static String decode(String s, int t) {
        String d = "0123456789abcdef";
        try {
            // Pairs of lowercase hex characters become one byte each, and an odd final character
            // is dropped.
            int len = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bs = new byte[len];
            for (int i = 0; i < len; i++) {
                bs[i] = (byte) (((d.indexOf(chars[i << 1]) << 4) | d.indexOf(chars[i << 1 | 1])));
            }
            // Here the second argument takes part in the result. It is mixed into the chaining
            // key, so the same literal decodes differently under a different t.
            byte x = (byte) (t ^ 0x4b);
            bs[0] = (byte) (bs[0] ^ 0x7c);
            // Each byte is unmasked with the previous, already-decoded byte plus x, so every
            // output byte depends on all bytes before it.
            for (int i = 1; i < len; i++) {
                bs[i] = (byte) (bs[i] ^ bs[i - 1] ^ x);
            }
            return new String(bs, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each put decodes its key and value separately. As in any HashMap, a later put with an equal
     * key would replace the earlier value.
     */
    ConfigMap(FraudManager fraudManager) {
        put(decode("14776b6f68227e6b227d3531706a62687a702b2b607a", 0x20), decode("147c6064632975602d77726b75373a7b616963717b20206b71", 0x2b));

        put(decode("143a2622256f33266a2b656d307869373f3b366c662d37", 0x6d), decode("1435292d2a603c29643e3b223c7e733228202a383269692238", 0x62));

        put(decode("14322e2a2d673b2e67382a3f38297474352f272d3f356e6e253f", 0x65), decode("142c3034337925307d27223b25676a2b313933212b70703b21", 0x7b));

        put(decode("14607c787f35697c20687d6a2226677d757f6d673c3c776d", 0x37), decode("144b5753541e42571a40455c425d431e0d4c565e54464c17175c46", 0x1c));

        put(decode("14273b3f38722e3b672f71702d65742a22262b717b302a", 0x70), decode("14766a6e69237f6a277d78617f607e2330716b63697b712a2a617b", 0x21));

        put(decode("145c4044430955401a4655561e1a5b414943515b00004b51", 0x0b), decode("140f1317105a06135e040118061f154e4908121a10020853531802", 0x58));

        put(decode("146e7276713b677228742c39642c3d636b6f6238327963", 0x39), decode("143b2723246e32276a30352c322b217a7d3c262e24363c67672c36", 0x6c));

        put(decode("14524e4a4d075b4e075a5d49581014554f474d5f550e0e455f", 0x05), decode("14766a6e69237f6a277d78617f757e796a2530716b63697b712a2a617b", 0x21));

        put(decode("14786460672d71642f652c2f723a2b757d79742e246f75", 0x2f), decode("14776b6f68227e6b267c79607e747f786b2431706a62687a702b2b607a", 0x20));

        put(decode("14475b5f58124e5b1d56594d0501405a52584a401b1b504a", 0x10), decode("14495551561c40551842475e4045585f5a1a0f4e545c56444e15155e44", 0x1e));

    }
}
