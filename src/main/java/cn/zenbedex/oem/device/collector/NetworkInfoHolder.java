/*
 * Shared stateless instance whose compute returns DeviceUtils.collectNetworkState(), which needs
 * no Context or managers.
 */
package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class NetworkInfoHolder implements Computation {

    /**
     * Created eagerly when the class loads.
     */
    private static NetworkInfoHolder instance = new NetworkInfoHolder();

    static NetworkInfoHolder getInstance() {
        return instance;
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectNetworkState();
    }
}
