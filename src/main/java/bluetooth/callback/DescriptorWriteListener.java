/*
 * Receives a descriptor write result with its status code but no value bytes.
 */
package bluetooth.callback;

import android.bluetooth.BluetoothGattDescriptor;

public interface DescriptorWriteListener extends GattStatusListener {

    void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status);
}
