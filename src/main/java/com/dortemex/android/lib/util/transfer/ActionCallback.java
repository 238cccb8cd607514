/*
 * Callback interface that registerMsgBus invokes with each message posted to its subscription.
 */
package com.dortemex.android.lib.util.transfer;

public interface ActionCallback {
    void doAction(Object obj);
}
