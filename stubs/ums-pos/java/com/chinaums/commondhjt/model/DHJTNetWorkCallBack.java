// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

/** Result of a network request. */
public interface DHJTNetWorkCallBack {
    void onFail(String msg, Throwable t);

    void onNetError();

    void onResult(String result);
}
