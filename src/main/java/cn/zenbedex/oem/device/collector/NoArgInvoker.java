package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.bind.Invocable;

/**
 * Holds no state. Each invoke calls DeviceUtils.getNoArg again.
 */
final class NoArgInvoker implements Invocable {
    private NoArgInvoker() {
    }

    public static NoArgInvoker create() {
        return new NoArgInvoker();
    }

    @Override
    public final Object invoke() throws Throwable {
        return DeviceUtils.getNoArg();
    }
}
