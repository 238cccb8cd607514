/*
 * Shared stateless instance whose compute returns DeviceUtils.collectTelephonyInfo() with no
 * inputs.
 */
package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class TelephonyInfoHolder implements Computation {

    private static TelephonyInfoHolder instance = new TelephonyInfoHolder();

    /**
     * Typed as Computation, so callers see only compute and not this class.
     */
    static Computation getInstance() {
        return instance;
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectTelephonyInfo();
    }
}
