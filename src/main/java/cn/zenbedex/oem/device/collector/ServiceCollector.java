/*
 * A stateless singleton Collector, created eagerly when the class loads. Its collect returns
 * DeviceUtils.getServiceInfo(), which takes no context.
 */
package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.params.config.Collector;

final class ServiceCollector implements Collector {
    private static ServiceCollector INSTANCE = new ServiceCollector();

    static ServiceCollector getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object collect() {
        return DeviceUtils.getServiceInfo();
    }
}
