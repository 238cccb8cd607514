package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.bind.Invocable;

/**
 * One shared instance with no state. Every invoke reads the static info again rather than caching
 * it.
 */
final class StaticInvoker implements Invocable {
    private static StaticInvoker INSTANCE = new StaticInvoker();

    static StaticInvoker getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object invoke() throws Throwable {
        return DeviceUtils.getStaticInfo();
    }
}
