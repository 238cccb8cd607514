package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.bridge.packageinfo.FileUtil;
import cn.zenbedex.oem.shell.inter.InvokeHandler;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Passes the stored names, as a list, to FileUtil together with two decoded strings.
 */
final class ArrayInvokeHandler implements InvokeHandler {
    private String[] names;

    @Override
    public final Object invoke() {
        ArrayList list = new ArrayList();
        // A null names array makes this throw.
        Collections.addAll(list, names);
        return FileUtil.readKeyValues(decode("2c154857460606594f564d4243", 15), list, decode("39", 109));
    }

    ArrayInvokeHandler(String[] names) { this.names = names; }

    /**
     * Same chained XOR scheme, but the key comes from the seed. For example, seed 15 gives 69 ^ 15
     * = 74.
     */
    private static String decode(String encoded, int seed) {
        try {
            int i;
            byte key = (byte)(69 ^ seed);
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[chars.length / 2];

            //解码
            for(i = 0; i < bytes.length; ++i) {
                bytes[i] = (byte)("0123456789abcdef".indexOf(chars[i << 1]) << 4 | "0123456789abcdef".indexOf(chars[(i << 1) + 1]));
            }

            // Only the first byte uses the fixed value 3. Each later byte uses the previous
            // decoded byte and the key.
            byte last = (byte)(bytes[0] ^ 3);
            bytes[0] = last;

            for(i = 1; i < bytes.length; ++i) {
                last = (byte)(last ^ bytes[i] ^ key);
                bytes[i] = last;
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
