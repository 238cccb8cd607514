// Stand-in for BluetoothKit (com.inuker.bluetooth), which the package registry does not serve.
package com.inuker.bluetooth.library.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Services found on a connected BLE device. */
public class BleGattProfile {
    private final List<UUID> services = new ArrayList<UUID>();

    public List<UUID> getServices() {
        return services;
    }
}
