// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.network;

/** Events of a connection to the payment host. */
public interface ISocketOperatorListener {

    enum SocketOperatorError {
        CONNECTED_FIAILED,
        SEND_FAILED,
        RECV_FAILED
    }

    void onConnected();

    void onDataSent(byte[] data);

    void onDataReceived(byte[] data);

    void onDisconnected();

    void onError(SocketOperatorError error);
}
