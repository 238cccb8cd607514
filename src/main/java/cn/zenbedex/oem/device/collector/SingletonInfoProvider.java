package cn.zenbedex.oem.device.collector;

final class SingletonInfoProvider implements Computations.Computation {
    private static SingletonInfoProvider instance = new SingletonInfoProvider();

    static SingletonInfoProvider getInstance() {
        return instance;
    }

    @Override
    public final Object compute() throws Throwable {
        return DeviceUtils.collectSingleton();
    }
}
