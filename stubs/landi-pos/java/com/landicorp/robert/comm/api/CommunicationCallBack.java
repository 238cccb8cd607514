// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.robert.comm.api;

/** Events of one data exchange with a reader. */
public interface CommunicationCallBack {
    void onSendOK();

    void onReceive(byte[] data);

    void onTimeout();

    void onError(int code, String message);

    void onProgress(byte[] data);
}
