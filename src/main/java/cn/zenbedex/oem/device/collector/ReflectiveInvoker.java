package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.bind.DeviceCollector;
import cn.zenbedex.oem.device.collector.bind.Invocable;

/**
 * Holds a collector and passes it to DeviceUtils.reflect on every invoke. Any throwable from that
 * call reaches the caller.
 */
final class ReflectiveInvoker implements Invocable {
    private DeviceCollector collector;

    private ReflectiveInvoker(DeviceCollector collector) {
        this.collector = collector;
    }

    public static ReflectiveInvoker create(DeviceCollector collector) {
        return new ReflectiveInvoker(collector);
    }

    @Override
    public final Object invoke() throws Throwable {
        return DeviceUtils.reflect(this.collector);
    }
}
