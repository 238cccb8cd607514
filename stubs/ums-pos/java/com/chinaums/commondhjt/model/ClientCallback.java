// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

/** Result of a client request. */
public interface ClientCallback {
    void fail(String message);

    void onNetError();

    void success(String message);
}
