/*
 * Holds a final Context and hands it to DeviceUtils.contextInfoC on every get() call; create() is
 * package-private, so only this package can build one.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

final class ContextInfoProviderC implements ProviderContracts.Provider {

    private final Context context;

    private ContextInfoProviderC(Context context) {
        this.context = context;
    }

    static ContextInfoProviderC create(Context context) {
        return new ContextInfoProviderC(context);
    }

    @Override
    public final Object get() {
        return DeviceUtils.contextInfoC(context);
    }
}
