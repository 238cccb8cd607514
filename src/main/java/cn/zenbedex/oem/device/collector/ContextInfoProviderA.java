/*
 * Wraps a Context so that each get() call passes it to DeviceUtils.contextInfoA and returns that
 * result; create() is the only way to build one.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

final class ContextInfoProviderA implements ProviderContracts.Provider {
    private Context context;

    private ContextInfoProviderA(Context context) {
        this.context = context;
    }

    public static ContextInfoProviderA create(Context context) {
        return new ContextInfoProviderA(context);
    }

    @Override
    public final Object get() {
        return DeviceUtils.contextInfoA(context);
    }
}
