/*
 * Runnable that passes its byte array straight to FraudManager.loadByte, without a null check. On
 * any Exception it sets the manager's status to a fixed encoded string and logs the exception text
 * at WARN level. Errors are not caught and propagate to whatever runs the task.
 */
package cn.zenbedex.oem.device;

import cn.zenbedex.oem.shell.common.ErrorDescriber;

final class FallbackLoadTask implements Runnable {

    private byte[] bytes;
    private FraudManager fraudManager;

    FallbackLoadTask(FraudManager fraudManager, byte[] bytes) {
        this.fraudManager = fraudManager;
        this.bytes = bytes;
    }

    /** 解码经过异或处理的十六进制字符串，第二个参数不参与运算。 */
    private static String decode(String s, int t) {
        String d = "0123456789abcdef";
        try {
            int len = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bs = new byte[len];
            for (int i = 0; i < len; i++) {
                bs[i] = (byte) (((d.indexOf(chars[i << 1]) << 4) | d.indexOf(chars[i << 1 | 1])));
            }
            byte x = (byte) 0x45;
            // The first byte uses a fixed key. Later bytes are unmasked with the previous decoded
            // byte and x, so order matters.
            bs[0] = (byte) (bs[0] ^ 0x6c);
            for (int i = 1; i < len; i++) {
                bs[i] = (byte) (bs[i] ^ bs[i - 1] ^ x);
            }
            return new String(bs, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void run() {
        try {
            fraudManager.loadByte(bytes);
        } catch (Exception e) {
            // The status is assigned before logging, so it is already updated even if the log call
            // itself throws.
            fraudManager.status = decode("0a424d404c44", 0x50);
            ErrorDescriber.log(ErrorDescriber.Level.WARN, e.toString());
        }
    }
}
