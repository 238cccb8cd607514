/*
 * Singleton Computation whose compute() returns DeviceUtils.getWifiEnabled(), so that lookup can
 * be run, for example, through a TimedComputeExecutor with a time limit.
 */
package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class WifiEnabledProvider implements Computation {

    private static WifiEnabledProvider INSTANCE = new WifiEnabledProvider();

    static WifiEnabledProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object compute() {
        return DeviceUtils.getWifiEnabled();
    }

}
