/*
 * Singleton Computation whose compute() runs DeviceUtils.getConfig() afresh on each call and
 * returns whatever it yields.
 */
package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class ConfigProvider2 implements Computation {

    private static ConfigProvider2 INSTANCE = new ConfigProvider2();

    static ConfigProvider2 getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object compute() {
        return DeviceUtils.getConfig();
    }

}
