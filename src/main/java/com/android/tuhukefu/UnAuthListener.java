/*
 * Declares a single-method callback that receives a string and an OkHttp Response.
 */
package com.android.tuhukefu;

import okhttp3.Response;

public interface UnAuthListener {
    public void onUnAuth(String s, Response response);
}
