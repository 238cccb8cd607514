/*
 * Runnable that passes a captured byte array to FraudManager.loadByte and does nothing when the
 * array is null. If loading throws an Exception, it sets the manager's status to a fixed encoded
 * string and does not rethrow.
 */
package cn.zenbedex.oem.device;

final class ByteLoadTask implements Runnable {

    private byte[] bytes;
    private FraudManager fraudManager;

    ByteLoadTask(FraudManager fraudManager, byte[] bytes) {
        this.fraudManager = fraudManager;
        this.bytes = bytes;
    }

    /** 解码经过异或处理的十六进制字符串，第二个参数不参与运算。 */
    private static String decode(String s, int t) {
        String d = "0123456789abcdef";
        try {
            // Each output byte takes two lowercase hex characters, so an odd trailing character is
            // ignored.
            int len = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bs = new byte[len];
            for (int i = 0; i < len; i++) {
                bs[i] = (byte) (((d.indexOf(chars[i << 1]) << 4) | d.indexOf(chars[i << 1 | 1])));
            }
            byte x = (byte) 0x49;
            // Only the first byte is unmasked with a fixed key. Every later byte is XORed with the
            // already-decoded previous byte and x, so decoding must run left to right.
            bs[0] = (byte) (bs[0] ^ 0x71);
            for (int i = 1; i < len; i++) {
                bs[i] = (byte) (bs[i] ^ bs[i - 1] ^ x);
            }
            return new String(bs, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty input fails at the bs[0] step and ends up here, giving an empty string instead
        // of an exception.
        return "";
    }

    @Override
    public void run() {
        try {
            if (bytes == null) {
                return;
            }
            fraudManager.loadByte(bytes);
        } catch (Exception e) {
            fraudManager.status = decode("174e414c4048", 0x56);
        }
    }


}
