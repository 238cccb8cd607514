// Stand-in for BluetoothKit (com.inuker.bluetooth), which the package registry does not serve.
package com.inuker.bluetooth.library.receiver.listener;

/** Base of the library's broadcast listeners: receives the event arguments in order. */
public abstract class f_2 {

    public abstract void onSyncInvoke(Object... args);
}
