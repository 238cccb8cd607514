package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.bind.Invocable;

/**
 * Wraps one context so the context lookup runs only when invoke is called, not at creation.
 */
final class ContextInvoker implements Invocable {
    private Context context;

    private ContextInvoker(Context context) {
        this.context = context;
    }

    public static ContextInvoker create(Context context) {
        return new ContextInvoker(context);
    }

    @Override
    public final Object invoke() {
        return DeviceUtils.getContextInfo(this.context);
    }
}
