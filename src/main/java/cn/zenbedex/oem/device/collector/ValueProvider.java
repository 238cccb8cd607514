/*
 * Wraps DeviceUtils.collect() as a Computation that passes on any Throwable it raises; because the
 * constructor is private, instances come only from create().
 */
package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class ValueProvider implements Computation {
    private ValueProvider() {
    }

    @Override // cn.zenbedex.oem.device.collector.compute.Computation
    public Object compute() throws Throwable {
        return DeviceUtils.collect();
    }

    public static ValueProvider create() {
        return new ValueProvider();
    }
}
