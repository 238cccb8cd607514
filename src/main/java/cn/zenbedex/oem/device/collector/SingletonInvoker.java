package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.bind.Invocable;

/**
 * Holds no state, so one shared instance serves all callers. Each invoke queries afresh.
 */
final class SingletonInvoker implements Invocable {
    private static SingletonInvoker INSTANCE = new SingletonInvoker();

    static SingletonInvoker getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object invoke() throws Throwable {
        return DeviceUtils.getSingletonInfo();
    }
}
