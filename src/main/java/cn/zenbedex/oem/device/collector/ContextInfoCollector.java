/*
 * A Collector tied to one Context, fixed by the package-private factory. Each collect passes that
 * context to DeviceUtils.getContextInfo and returns whatever it yields.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.params.config.Collector;

final class ContextInfoCollector implements Collector {
    private final Context context;

    private ContextInfoCollector(Context context) {
        this.context = context;
    }

    static ContextInfoCollector create(Context context) {
        return new ContextInfoCollector(context);
    }

    @Override
    public final Object collect() throws Throwable {
        return DeviceUtils.getContextInfo(context);
    }

}
