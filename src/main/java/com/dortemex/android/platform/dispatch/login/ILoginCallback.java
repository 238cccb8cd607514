/*
 * Login callback: success with no data, or failure with code, message and data.
 */
package com.dortemex.android.platform.dispatch.login;

public interface ILoginCallback {
    void success();

    void failed(int code, String message, String data);
}
