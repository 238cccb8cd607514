/*
 * Defers subscriber info collection: compute passes the held Context to
 * DeviceUtils.collectSubscriberInfo each time it runs.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class SubscriberInfoHandler implements Computation {
    private final Context context;

    private SubscriberInfoHandler(Context context) {
        this.context = context;
    }

    /**
     * Package-private factory, and the private constructor makes it the only entry point.
     */
    static SubscriberInfoHandler create(Context context) {
        return new SubscriberInfoHandler(context);
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectSubscriberInfo(context);
    }
}
