/*
 * Listener for disconnection that adds a no-argument onDisconnected to the connection status
 * callback.
 */
package bluetooth.callback;

public interface DisconnectCallback extends GattStatusListener {

    void onDisconnected();

}
