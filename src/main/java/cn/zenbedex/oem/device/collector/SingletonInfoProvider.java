package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class SingletonInfoProvider implements Computation {
    private static SingletonInfoProvider instance = new SingletonInfoProvider();

    static SingletonInfoProvider getInstance() {
        return instance;
    }

    @Override
    public final Object compute() throws Throwable {
        return DeviceUtils.collectSingleton();
    }
}
