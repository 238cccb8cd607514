/*
 * Adapts a Context to the Collector interface. The static factory stores the context, and each
 * collect call passes it to DeviceUtils.getApplicationInfo and returns the result.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.params.config.Collector;

final class ApplicationCollector implements Collector {
    private Context context;

    private ApplicationCollector(Context context) {
        this.context = context;
    }

    public static ApplicationCollector create(Context context) {
        return new ApplicationCollector(context);
    }


    @Override
    public final Object collect() throws Throwable {
        return DeviceUtils.getApplicationInfo(this.context);
    }


}
