package cn.zenbedex.oem.device.collector;

/**
 * Holder of the lazy value provider type.
 */
final class ProviderContracts {
    private ProviderContracts() {
    }

    interface Provider {
        Object get() throws Throwable;
    }
}
