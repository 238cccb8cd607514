package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.shell.TDOption;
import cn.zenbedex.oem.shell.common.HelperJNI;
import cn.zenbedex.oem.device2.SystemProps;

import java.util.concurrent.CountDownLatch;

/**
 * Fills deviceUtils.option from each collector through one shared executor, then signals the
 * latch. The constructor's own option is read only for its mask in the native call.
 */
final class ProbeTask implements Runnable {
    private DeviceUtils deviceUtils;
    private String key;
    private TDOption option;
    private CountDownLatch latch;

    ProbeTask(DeviceUtils deviceUtils, String key, final TDOption option, CountDownLatch latch){
        this.deviceUtils = deviceUtils;
        this.key = key;
        this.option = option;
        this.latch = latch;
    }

    // Decodes a hex string whose bytes are chained with XOR; the int argument is not used.
    private static String decode(String data,int key)  {

        try {
            // The first byte is XORed with 108; each later byte is XORed with 57 and the byte
            // decoded before it. For example, 0x10 becomes 0x10 ^ 0x6c = 0x7c.
            key = 108;
            // An odd trailing character is ignored. An empty input makes bytes[0] throw, which the
            // catch turns into "".
            int len = data.length() / 2;
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[len];
            int k = 0;
            for (int i = 0; i < bytes.length; i++) {
                k = i * 2;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[k]) << 4 | "0123456789abcdef".indexOf(chars[k + 1]));
            }
            k  = bytes[0] ^ key;
            bytes[0] = (byte)k;
            key = 57;
            // This loop must run in index order, because each byte depends on the one decoded just
            // before it.
            for (int i = 1; i < bytes.length; i++) {
                int t  = bytes[i] ^ key ^ k;
                bytes[i] = (byte)t;
                k = t;
            }
            return new String(bytes, "UTF-8");
        }catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final void run() {

        try {
        // One executor serves every step and is finished once, after the last collector.
        Computation.TimedComputeExecutor executor = new Computation.TimedComputeExecutor();
        // The decoded result is discarded here.
        executor.get(decode("182238303a282208153e3f2a2c283b271f0037",47));

        // ContextOnly data is collected only when the scan config flag is set; otherwise its
        // setter is never called.
        if(SystemProps.ScanConfig.enabled) {
            deviceUtils.option.setContextOnlyData(executor.get(ContextOnlyProvider.get(deviceUtils.context)));
        }
        deviceUtils.option.setContextData(executor.get(ContextProvider.get(deviceUtils.context)));
        deviceUtils.option.setTelephonyInfo(executor.get(TelephonyInfoProvider.get(deviceUtils.context, deviceUtils.appInfo)));
        deviceUtils.option.setWifiInfo(executor.get(WifiInfoProvider.get(deviceUtils.context, deviceUtils.scanKey)));
        deviceUtils.option.setConnectivityInfo(executor.get(ConnectivityInfoProvider.get(deviceUtils.context)));
        deviceUtils.option.setPackageInfo(executor.get(PackageInfoProvider.get(deviceUtils.context)));
        deviceUtils.option.setConfigData(executor.get(ConfigProvider2.value()));
        deviceUtils.option.setContextInfo(executor.get(ContextInfoSupplier.get(deviceUtils.context)));
        deviceUtils.option.setSensorInfo(executor.get(SensorInfoSupplier.get(deviceUtils.context)));

        // This passes the context, this task's key and the mask from the constructor's option.
        HelperJNI.₤£££E₤E₤₤£E£₤(54,new Object[]{deviceUtils.context,key,option.getMask()});

        deviceUtils.option.setInvokerData(executor.get(ContextInvoker.value()));
        deviceUtils.option.setNoArgInvokerData(executor.get(NoArgInvoker.get(deviceUtils.context)));

        deviceUtils.option.setValueData(executor.get(ValueProvider.value()));
        deviceUtils.option.setLocationData(executor.get(LocationProvider.value()));
        deviceUtils.option.setSingletonData(executor.get(SingletonInvoker.get(deviceUtils.context)));

        deviceUtils.option.setStaticValue(executor.get(StaticValueProvider.value()));

        deviceUtils.option.setWifiData(executor.get(WifiInfoCollector.get(deviceUtils.context)));
        deviceUtils.option.setCollectedContextInfo(executor.get(ContextInfoCollector.value()));
        deviceUtils.option.setSystemState(executor.get(SystemStateCollector.get(deviceUtils.context)));
        deviceUtils.option.setSettings(executor.get(SettingsCollector.value()));
        deviceUtils.option.setSubscriberData(executor.get(SubscriberHolder.get(deviceUtils.context)));

        deviceUtils.option.setSubscriberInfo(executor.get(SubscriberInfoHandler.get(deviceUtils.context, deviceUtils.scanKey, deviceUtils.tagB, deviceUtils.appInfo)));

        deviceUtils.option.setBuildInfo(executor.get(BuildInfoHandler.get(deviceUtils.context)));
        deviceUtils.option.setPackageHandlerInfo(executor.get(PackageInfoHandler.get(deviceUtils.context)));
        deviceUtils.option.setNetworkData(executor.get(NetworkInfoHolder.get(deviceUtils.context)));

        deviceUtils.option.setContextSourceData(executor.get(ContextSource.get(deviceUtils.context, deviceUtils.tagA)));
        deviceUtils.option.setNetworkInfo(executor.get(NetworkInfoSupplier.get(deviceUtils.context)));
        deviceUtils.option.setRuntimeInfo(executor.get(RuntimeInfoProvider.value()));
        deviceUtils.option.setScanInfo(executor.get(ScanInfoCollector.get(deviceUtils.context, deviceUtils.scanKey)));
        deviceUtils.option.setNetworkProviderInfo(executor.get(NetworkInfoProvider.get(deviceUtils.context)));
        deviceUtils.option.setStaticInfo(executor.get(StaticInfoSupplier.value()));
        deviceUtils.option.setSystemInfo(executor.get(SystemInfoSupplier.get(deviceUtils.context)));
        deviceUtils.option.setSensorData(executor.get(SensorInfoProvider.get(deviceUtils.context)));

        deviceUtils.option.setContextHandlerData(executor.get(ContextHandler.value()));

        deviceUtils.option.setLocationInfo(executor.get(LocationHolder.get(deviceUtils.context, deviceUtils.tagB)));
        deviceUtils.option.setSdkInfo(executor.get(SdkInfoHolder.value()));
        deviceUtils.option.setTaggedContextData(executor.get(TaggedContextProvider.get(deviceUtils.context, deviceUtils.tagB, deviceUtils.scanKey)));
        deviceUtils.option.setContextHandlerInfo(executor.get(ContextInfoHandler.get(deviceUtils.context)));

        // Config info is gathered only when the ready flag is set.
        if (SystemProps.ScanConfig.ready) {
            deviceUtils.option.setConfigInfo(executor.get(ConfigHolder.get(deviceUtils.context, deviceUtils.tagC)));
        }

        deviceUtils.option.setSettingsInfo(executor.get(SettingsHolder.get(deviceUtils.context)));

        deviceUtils.option.setStaticInvokerData(executor.get(StaticInvoker.value()));
        deviceUtils.option.setDefaultInfo(executor.get(DefaultInfoProvider.value()));
        deviceUtils.option.setContextProviderInfo(executor.get(ContextInfoProvider.get(deviceUtils.context)));
        deviceUtils.option.setFallbackValue(executor.get(FallbackValueProvider.value()));
        // The executor is finished before the latch is counted down. The latch is counted down
        // even if an earlier step throws.
        executor.finish();
        } finally {
        CountDownLatch latch = this.latch;
        // A null latch means no caller waits on this task.
        if (latch != null) {
            latch.countDown();
        }
        }
    }

}
