/*
 * Keeps the Context given to its factory and, on each collect, returns DeviceUtils.getDeviceInfo
 * for it. Unlike several collectors here, collect declares no checked exceptions.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.params.config.Collector;

final class DeviceInfoCollector2 implements Collector {

    private final Context context;

    private DeviceInfoCollector2(Context context) {
        this.context = context;
    }

    static DeviceInfoCollector2 create(Context context) {
        return new DeviceInfoCollector2(context);
    }

    @Override
    public final Object collect() {
        return DeviceUtils.getDeviceInfo(context);
    }


}
