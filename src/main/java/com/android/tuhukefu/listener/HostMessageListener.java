/*
 * Receives a message from the host app together with its topic string.
 */
package com.android.tuhukefu.listener;

public interface HostMessageListener {
    void setMessageByHost(String topic, String message);
}
