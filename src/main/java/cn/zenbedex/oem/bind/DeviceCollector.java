/*
 * Runs device-identifier collection through one shared instance. start stamps the run time, makes
 * a fresh EventRecorder and builds thirteen IdProvider objects that share one ResultCallback bound
 * to this collector, then submits each one, wrapped in a CollectTask, to a thread pool. collect
 * records one provider's result, or the stack trace of a failure, with the milliseconds since
 * start, under a class-wide lock. It reads recorder and startTimeMillis, so it needs start to have
 * run on that collector first.
 */
package cn.zenbedex.oem.bind;

import android.content.Context;

import cn.zenbedex.oem.bind.service.IdProvider;
import cn.zenbedex.oem.bind.service.impl.AidlIdentityProvider;
import cn.zenbedex.oem.bind.service.impl.BinderProvider;
import cn.zenbedex.oem.bind.service.impl.ComponentIdSource;
import cn.zenbedex.oem.bind.service.impl.ExplicitIdConnection;
import cn.zenbedex.oem.bind.service.impl.ForegroundIdService;
import cn.zenbedex.oem.bind.service.impl.IdServiceConnection;
import cn.zenbedex.oem.bind.service.impl.KeyguardIdentityProvider;
import cn.zenbedex.oem.bind.service.impl.PackageIdSource;
import cn.zenbedex.oem.bind.service.impl.ProviderIdSource;
import cn.zenbedex.oem.bind.service.impl.ProviderIdSource2;
import cn.zenbedex.oem.bind.service.impl.ProviderInfoReader;
import cn.zenbedex.oem.bind.service.impl.ServiceIdentityProvider;
import cn.zenbedex.oem.bind.service.impl.SettingsIdConnection;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class DeviceCollector {

    /**
     * Set by start; collect subtracts it to get elapsed milliseconds.
     */
    long startTimeMillis;

    /**
     * Null until start runs; each start replaces it with an empty recorder.
     */
    EventRecorder recorder;


    static {
        decode("60766f6d627b",48);
    }

    /**
     * volatile, so the double-checked locking below never hands out a partly built instance.
     */
    private static volatile DeviceCollector instance = null;


    // 仅暴露一个获取实例的静态方法
    public static DeviceCollector getInstance() {
        if (instance == null) {
            synchronized (DeviceCollector.class) {
                // Checked again under the lock so two threads that both saw null create only one
                // instance.
                if (instance == null) {
                    instance = new DeviceCollector();
                }
            }
        }
        return instance;
    }


    private static String decode(String encoded, int key) {
        try {
            // Two hex characters make one byte, so a trailing odd character is ignored.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            // 将十六进制字符串转换为字节数组
            for (int i = 0; i < length; i++) {
                // Only lowercase hex digits are expected; for example "a5" gives high 160 and low
                // 5, byte 0xA5. Any other character makes indexOf return -1, which sets all the
                // high bits.
                int high = "0123456789abcdef".indexOf(chars[i << 1]) << 4;
                int low = "0123456789abcdef".indexOf(chars[(i << 1) + 1]);
                bytes[i] = (byte) (high | low);
            }
            // 异或解密
            byte xorKey = (byte) (0x37 ^ bytes[0]);
            bytes[0] = xorKey;
            // Chained: each output byte is the previous output XOR this input byte XOR 0x68, so
            // bytes must be processed in order.
            for (int i = 1; i < length; i++) {
                xorKey ^= bytes[i] ^ 0x68;
                bytes[i] = xorKey;
            }

            return new String(bytes ,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure prints the trace and yields an empty string.
            return "";
        }
    }
    private DeviceCollector() {
    }

    /**
     * Core size equals the processor count, so several providers can run at once.
     */
    final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(
            Runtime.getRuntime().availableProcessors());

    /**
     * 启动采集流程，将各类型 Task 提交到线程池
     */
    public final void start(Context context) {
        // An exception here is swallowed; providers already submitted keep running, later ones are
        // skipped.
        try {
            startTimeMillis = System.currentTimeMillis();
            recorder = new EventRecorder();
            ResultCallback callback = new ResultCallback(this);
            IdProvider[] providers = new IdProvider[]{
                    new SettingsIdConnection(context, callback),
                    new IdServiceConnection(context, callback),
                    new ServiceIdentityProvider(context, callback),
                    new ProviderInfoReader(context, callback),
                    new ComponentIdSource(context, callback),
                    new BinderProvider(context, callback),
                    new ExplicitIdConnection(context, callback),
                    new ProviderIdSource2(context, callback),
                    new ProviderIdSource(context, callback),
                    new AidlIdentityProvider(context, callback),
                    new KeyguardIdentityProvider(context, callback),
                    new PackageIdSource(context, callback),
                    new ForegroundIdService(context, callback)};
            for (IdProvider provider : providers) {
                CollectTask task = new CollectTask(this, provider);
                executor.submit(task);
            }
        } catch (Exception ignored) {

        }
    }

    // 记录单个采集项的结果及耗时，异常时记录堆栈信息
    static void collect(DeviceCollector collector, IdProvider provider) {
        // Time is taken before waiting for the lock, so elapsed time reflects the call, not lock
        // contention.
        long currentTimeMillis = System.currentTimeMillis();
        // Serialises recording from all pool threads on the class monitor.
        synchronized (DeviceCollector.class) {
            try {
                // getResult is consulted only when the provider is unsupported; if neither holds,
                // nothing is recorded.
                if (provider.isSupported() || provider.getResult() != null) {
                    collector.recorder.record(CollectResult.fromProvider(provider,
                            currentTimeMillis - collector.startTimeMillis));
                }
            } catch (Exception e) {
                // Any exception, from the provider or from recording, becomes an error entry
                // holding the full stack trace text.
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);
                printWriter.flush();
                CollectResult result = CollectResult.fromError(writer.toString(),
                        currentTimeMillis - collector.startTimeMillis);
                collector.recorder.record(result);
            }
        }
    }

    public final EventRecorder getRecorder() {
        // Null if start was never called.
        return recorder;
    }


}
