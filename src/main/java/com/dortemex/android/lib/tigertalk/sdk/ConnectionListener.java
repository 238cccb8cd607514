/*
 * Callback for the connection state to the chat server, with an int error code reported on
 * disconnect.
 */
package com.dortemex.android.lib.tigertalk.sdk;

public interface ConnectionListener {
    void onDisconnected(int errorCode);

    /**
     * 连接服务器成功
     */
    void onConnected();
}
