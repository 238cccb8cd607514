/*
 * Stateless shared Computation: compute calls DeviceUtils.collectSubscriber() with no arguments,
 * and getInstance hands every caller the same eagerly created object.
 */
package cn.zenbedex.oem.device.collector;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class SubscriberHolder implements Computation {

    private static SubscriberHolder instance = new SubscriberHolder();

    static SubscriberHolder getInstance() {
        return instance;
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectSubscriber();
    }
}
