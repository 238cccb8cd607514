package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.bind.Invocable;

/**
 * Defers the application-info lookup until invoke runs. The context is fixed when create builds
 * the instance.
 */
final class ApplicationInfoInvoker implements Invocable {
    private final Context context;

    private ApplicationInfoInvoker(Context context) {
        this.context = context;
    }

    static ApplicationInfoInvoker create(Context context) {
        return new ApplicationInfoInvoker(context);
    }

    @Override
    public final Object invoke() {
        return DeviceUtils.getApplicationInfo(this.context);
    }
}
