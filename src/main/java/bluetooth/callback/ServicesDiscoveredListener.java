/*
 * Receives the service discovery status and the discovered BleGattProfile.
 */
package bluetooth.callback;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface ServicesDiscoveredListener extends GattStatusListener {

    void onServicesDiscovered(int status, BleGattProfile profile);
}
