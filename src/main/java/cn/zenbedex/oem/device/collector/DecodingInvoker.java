/*
 * An InvokeHandler that, each time it is invoked, copies its stored string array into a list and
 * passes it, with two decoded string constants, to FileUtil.readKeyValues, returning whatever that
 * call yields.
 */
package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.bridge.packageinfo.FileUtil;
import cn.zenbedex.oem.shell.inter.InvokeHandler;

import java.util.ArrayList;
import java.util.Collections;

final class DecodingInvoker implements InvokeHandler {
    private String[] parts;

    @Override // cn.zenbedex.oem.shell.inter.InvokeHandler
    public Object invoke() {
        ArrayList<String> list = new ArrayList<>();
        // A fresh list is built on every call, so readKeyValues never writes into the parts array
        // itself.
        Collections.addAll(list, this.parts);
        return FileUtil.readKeyValues(decode("28752837266666392f362d2223", 75), list, decode("3d", 94));
    }

    /**
     * Keeps the caller's array reference as given, so later changes to that array show up in the
     * next invoke.
     */
    DecodingInvoker(String[] parts) {
        this.parts = parts;
    }

    // Hex-decodes the input and undoes a chained XOR.
    private static String decode(String data, int key) {
        try {
            // Two hex digits make one byte, and an odd trailing character is dropped; only
            // lower-case digits are recognised.
            int length = data.length() / 2;
            char[] hexChars = data.toCharArray();
            byte[] raw = new byte[length];
            for (int i = 0; i < length; i++) {
                raw[i] = (byte) ("0123456789abcdef".indexOf(hexChars[i << 1]) << 4 | "0123456789abcdef".indexOf(hexChars[(i << 1) + 1]));
            }
            // The first byte is XORed with a fixed 7, and each later byte with the previous
            // decoded byte and with key ^ 97, so one wrong byte changes every byte after it.
            byte tmp = (byte) (raw[0] ^ 7);
            raw[0] = tmp;
            for (int i2 = 1; i2 < length; i2++) {
                tmp = (byte) (raw[i2] ^ tmp ^ (key ^ 97));
                raw[i2] = tmp;
            }
            return new String(raw, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
