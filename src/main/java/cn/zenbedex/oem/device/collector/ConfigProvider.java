/*
 * Wraps DeviceUtils.collectLight() as a Computation whose compute() returns that result; instances
 * come only from create(), because the constructor is private.
 */
package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class ConfigProvider implements Computation {
    private ConfigProvider() {
    }

    static ConfigProvider create() {
        return new ConfigProvider();
    }

    @Override // cn.zenbedex.oem.device.collector.compute.Computation
    public Object compute() {
        return DeviceUtils.collectLight();
    }
}
