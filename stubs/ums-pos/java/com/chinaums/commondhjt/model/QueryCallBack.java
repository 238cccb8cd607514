// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

/** Result of an order query. */
public interface QueryCallBack {
    void onFail(String msg);

    void onNetError();

    void onSuccess(String content);
}
