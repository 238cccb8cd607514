package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.bind.Invocable;

/**
 * Defers the settings read to invoke. Anything thrown by DeviceUtils.getSettings reaches the
 * caller.
 */
final class SettingsInvoker implements Invocable {
    private Context context;

    private SettingsInvoker(Context context) {
        this.context = context;
    }

    public static SettingsInvoker create(Context context) {
        return new SettingsInvoker(context);
    }

    @Override
    public final Object invoke() throws Throwable {
        return DeviceUtils.getSettings(this.context);
    }
}
