/*
 * One interface for the GATT events of a connection: connection state, service discovery,
 * characteristic read, write and change, descriptor read and write, and remote RSSI. The smaller
 * listener interfaces each cover single events.
 */
package bluetooth.callback;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public interface GattCallback {
    void onConnectionStateChange(int status, int newState);

    void onServicesDiscovered(int status);

    void onCharacteristicRead(BluetoothGattCharacteristic characteristic,
                              int status, byte[] value);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic,
                               int status, byte[] value);

    /**
     * Change notifications carry no status code, unlike reads and writes.
     */
    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value);

    void onDescriptorRead(BluetoothGattDescriptor descriptor, int status, byte[] value);

    void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status);


    void onReadRemoteRssi(int rssi, int status);
}
