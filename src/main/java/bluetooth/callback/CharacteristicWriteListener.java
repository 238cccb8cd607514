/*
 * Receives a characteristic write result with its status code and value bytes.
 */
package bluetooth.callback;

import android.bluetooth.BluetoothGattCharacteristic;

public interface CharacteristicWriteListener extends GattStatusListener {

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic,
                               int status, byte[] value);
}
