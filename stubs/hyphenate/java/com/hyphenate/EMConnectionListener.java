// Stand-in for the Hyphenate IM SDK (com.hyphenate): listener of the session's connection.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
