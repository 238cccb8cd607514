/*
 * Receives a remote signal strength reading together with its status code.
 */
package bluetooth.callback;

public interface RssiListener extends GattStatusListener {

    void onReadRemoteRssi(int rssi, int status);
}
