/*
 * Receives a config response as raw text, or an error code with a message.
 */
package com.dortemex.android.lib.config;

public interface ConfigCallback {
    void onSuccess(String config);

    void fail(int code, String msg);
}
