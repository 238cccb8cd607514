/*
 * Shared single instance adapting DeviceUtils.getDeviceInfo() to the Computation interface; each
 * compute() call repeats that lookup and returns its result as is.
 */
package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class ConnectionInfoProvider implements Computation {

    private static ConnectionInfoProvider INSTANCE = new ConnectionInfoProvider();

    static ConnectionInfoProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object compute() {
        return DeviceUtils.getDeviceInfo();
    }

}
