/*
 * Stateless provider whose get() returns DeviceUtils.staticInfo() anew on each call; create()
 * builds a new instance every time.
 */
package cn.zenbedex.oem.device.collector;

final class StaticInfoProvider implements ProviderContracts.Provider {
    private StaticInfoProvider() {
    }

    public static StaticInfoProvider create() {
        return new StaticInfoProvider();
    }

    @Override
    public final Object get() {
        return DeviceUtils.staticInfo();
    }
}
