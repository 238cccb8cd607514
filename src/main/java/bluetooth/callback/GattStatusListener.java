/*
 * Base listener for connection status, with numbered status constants that its subinterfaces
 * share.
 */
package bluetooth.callback;

public interface GattStatusListener {

    int STATUS_1 = 0x0001;

    int STATUS_2 = 0x0002;

    int STATUS_3 = 0x0003;

    int STATUS_4 = 0x0004;

    int STATUS_5 = 0x0005;

    int STATUS_6 = 0x0006;

    void onConnectStatusChanged(boolean connected);
}
