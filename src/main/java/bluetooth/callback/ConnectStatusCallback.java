/*
 * Turns an untyped variadic invocation into a typed connection-status call; args[0] must be a
 * String and args[1] an Integer.
 */
package bluetooth.callback;

import com.inuker.bluetooth.library.receiver.listener.f_2;

public abstract class ConnectStatusCallback extends f_2 {

    public abstract void onConnectStatusChanged(String mac, int status);

    @Override
    public void onSyncInvoke(Object... args) {
        onConnectStatusChanged((String) args[0], (Integer) args[1]);
    }
}
