/*
 * Receives a characteristic read result: the characteristic, a status code and the value bytes.
 */
package bluetooth.callback;

import android.bluetooth.BluetoothGattCharacteristic;

public interface CharacteristicReadListener extends GattStatusListener {

    void onCharacteristicRead(BluetoothGattCharacteristic characteristic,
                              int status, byte[] value);
}
