/*
 * Turns an untyped variadic invocation into a typed Bluetooth on/off call; args[0] must be a
 * Boolean.
 */
package bluetooth.callback;

import com.inuker.bluetooth.library.receiver.listener.f_2;

public abstract class BluetoothStateCallback extends f_2 {

    public abstract void onBluetoothStateChanged(boolean isOpen);

    @Override
    public void onSyncInvoke(Object... args) {
        onBluetoothStateChanged((Boolean) args[0]);
    }
}
