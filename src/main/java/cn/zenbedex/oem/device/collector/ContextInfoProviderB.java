/*
 * Wraps a Context so that each get() call passes it to DeviceUtils.contextInfoB and returns that
 * result; create() is the only way to build one.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

final class ContextInfoProviderB implements ProviderContracts.Provider {

    private Context context;

    private ContextInfoProviderB(Context context) {
        this.context = context;
    }

    public static ContextInfoProviderB create(Context context) {
        return new ContextInfoProviderB(context);
    }

    @Override
    public final Object get() {
        return DeviceUtils.contextInfoB(context);
    }
}
