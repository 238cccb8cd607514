/*
 * Receives a descriptor read result: the descriptor, a status code and the value bytes.
 */
package bluetooth.callback;

import android.bluetooth.BluetoothGattDescriptor;

public interface DescriptorReadListener extends GattStatusListener {

    void onDescriptorRead(BluetoothGattDescriptor descriptor, int status, byte[] value);
}
