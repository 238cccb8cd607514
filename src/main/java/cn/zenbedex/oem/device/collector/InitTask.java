package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.bind.DeviceCollector;
import cn.zenbedex.oem.settings.ScanConfig;
import cn.zenbedex.oem.shell.TDOption;
import cn.zenbedex.oem.shell.common.HelperJNI;

import java.util.concurrent.CountDownLatch;

final class InitTask implements Runnable {
    private TDOption option;
    private String key;
    private DeviceUtils deviceUtils;
    private DeviceCollector collector;
    private CountDownLatch readyLatch;
    private CountDownLatch finishLatch;

    InitTask(DeviceUtils context,
            DeviceCollector collector,
            String app,
            TDOption option,
            CountDownLatch ready,
            CountDownLatch finish) {
        this.deviceUtils = context;
        this.collector = collector;
        key = app;
        this.option = option;
        readyLatch = ready;
        finishLatch = finish;
    }

    /**
     * Turns pairs of lowercase hex digits into bytes, then undoes a chained XOR. The seed argument
     * is not read. A trailing odd character is dropped. Empty input fails on bytes[0], and the
     * catch returns "".
     */
    private static String decode(String encoded, int seed) {
        try {
            char[] chars = encoded.toCharArray();
            int length = encoded.length() / 2;
            byte[] bytes = new byte[length];

            //解码
            for(int i = 0; i < length; ++i) {
                // A character outside "0123456789abcdef" gives indexOf -1, which sets the high
                // bits instead of throwing.
                bytes[i] = (byte)(("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }

            // Only the first byte uses 0x5f on its own. For example, hex "0a" becomes 0x0a ^ 0x5f
            // = 0x55.
            byte last = (byte)(bytes[0] ^ 0x5f);
            bytes[0] = last;

            for(int i = 1; i < length; ++i) {
                // Each byte is XORed with the previous decoded byte and 0x64, so bytes must be
                // decoded in order from the start.
                last = (byte)(last ^ bytes[i] ^ 0x64);
                bytes[i] = last;
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final void run() {
        try {
        // The collector gets the context before any native call or provider setup.
        collector.setContext(this.deviceUtils.context);
        HelperJNI.₤£££E₤E₤₤£E£₤(59, new Object[]{ScanConfig.CONFIG});
        HelperJNI.₤£££E₤E₤₤£E£₤(60, new Object[]{decode("6b7e79797b7b7e", 10)});
        // The service is initialised before any provider is attached to it.
        this.deviceUtils.service.init(TelephonyInfoHolder.instance());
        HelperJNI.₤£££E₤E₤₤£E£₤(55, new Object[]{this.deviceUtils.context});
        this.deviceUtils.service.setSimState(SimStateHandler.create(this.deviceUtils.context));
        this.deviceUtils.service.setAndroidId(AndroidIdProvider.create(this.deviceUtils.context));
        this.deviceUtils.service.setContext(ContextFactory.create(this.deviceUtils.context));
        this.deviceUtils.service.setSettings(SettingsInvoker.create(this.deviceUtils.context));
        HelperJNI.₤£££E₤E₤₤£E£₤(50, new Object[]{this.deviceUtils.context, this.key, this.option.getMask()});
        this.deviceUtils.service.setContextInfo(ContextInfoProviderC.create(this.deviceUtils.context));
        this.deviceUtils.service.setBuildInfo(BuildInfoProvider.instance());
        this.deviceUtils.service.setProperty(PropertyReader.create(this.deviceUtils.propertySource, this.deviceUtils.appContext));
        this.deviceUtils.service.setProcessInfo(ProcessInfoProvider.instance());
        this.deviceUtils.service.setEnvironment(EnvironmentProvider.create(this.deviceUtils.context, this.deviceUtils.environment));
        this.deviceUtils.service.setDeviceInfo(DeviceInfoCollector2.create(this.deviceUtils.context));
        this.deviceUtils.service.setSystemInfo(SystemInfoProvider.create(this.deviceUtils.context));
        this.deviceUtils.service.setServices(ServiceCollector.instance());
        HelperJNI.₤£££E₤E₤₤£E£₤(65, new Object[]{ScanConfig.MODE});
        // Start runs only after every provider is set, so collection sees the full set.
        this.deviceUtils.start();
        } finally {
        // Either latch may be null. Both are counted down even if anything above throws.
        CountDownLatch latch;
        if ((latch = this.readyLatch) != null) {
            latch.countDown();
        }

        if ((latch = this.finishLatch) != null) {
            latch.countDown();
        }
        }

    }
}
