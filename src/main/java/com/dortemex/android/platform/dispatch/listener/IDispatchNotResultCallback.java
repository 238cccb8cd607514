/*
 * Callback with no arguments, used to signal that something finished.
 */
package com.dortemex.android.platform.dispatch.listener;

public interface IDispatchNotResultCallback {
    void callback();
}
