/*
 * Stateless provider whose get() returns DeviceUtils.staticInfoB() on each call; create() is
 * package-private.
 */
package cn.zenbedex.oem.device.collector;

final class StaticInfoProviderB implements ProviderContracts.Provider {
    private StaticInfoProviderB() {
    }

    static StaticInfoProviderB create() {
        return new StaticInfoProviderB();
    }

    @Override
    public final Object get() {
        return DeviceUtils.staticInfoB();
    }
}
