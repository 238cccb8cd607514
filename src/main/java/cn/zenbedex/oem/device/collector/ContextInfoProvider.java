package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class ContextInfoProvider implements Computation {
    private Context context;

    private ContextInfoProvider(Context context) {
        this.context = context;
    }

    public static ContextInfoProvider create(Context context) {
        return new ContextInfoProvider(context);
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectContextInfo(this.context);
    }
}
