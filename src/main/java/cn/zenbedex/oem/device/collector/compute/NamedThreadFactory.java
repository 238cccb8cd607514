/*
 * Thread factory for a TimedComputeExecutor's pool that names each new thread from the executor's
 * threadName, a separator decoded at runtime, and the default name Java assigned.
 */
package cn.zenbedex.oem.device.collector.compute;

import java.util.concurrent.ThreadFactory;

/**
 * 线程池构造
 */
final class NamedThreadFactory implements ThreadFactory {

    private TimedComputeExecutor executor;

    NamedThreadFactory(TimedComputeExecutor executor) {
        this.executor = executor;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        String originName = thread.getName();
        // threadName is read at creation time, so a later setThreadName changes only threads made
        // afterwards.
        thread.setName(executor.threadName + decode("29", 74) + originName);
        return thread;
    }

    /**
     * Turns each hex pair into one byte, e.g. "7f" gives (7 << 4) | 15 = 127, then XORs the first
     * byte with a constant and each later byte with the already converted previous byte and a
     * second constant; i is unused, and any failure prints a stack trace and returns an empty
     * string.
     */
    private static String decode(String src, int i) {
        String str = "";
        try {
            byte[] bs = new byte[src.length() / 2];
            char[] chars = src.toCharArray();
            for (int i1 = 0; i1 < bs.length; i1++) {
                int pos1 = i1 * 2;
                bs[i1] = (byte) (("0123456789abcdef".indexOf(chars[pos1])
                        << 4) | "0123456789abcdef".indexOf(chars[pos1 + 1]));
            }
            bs[0] = (byte) (bs[0] ^ 0x76);
            for (int j = 1; j < bs.length; j++) {
                bs[j] = (byte) (bs[j] ^ bs[(j - 1)] ^ 0x13);
            }
            str = new String(bs, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }
}
