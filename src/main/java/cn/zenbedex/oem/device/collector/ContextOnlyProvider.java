package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class ContextOnlyProvider implements Computation {
    private Context context;

    private ContextOnlyProvider(Context context) {
        this.context = context;
    }

    public static ContextOnlyProvider create(Context context) {
        return new ContextOnlyProvider(context);
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectBasic(this.context);
    }
}
