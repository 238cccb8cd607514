// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

import android.os.Bundle;

/** Result of an order-info query. */
public interface QueryOrderCallBack {
    void OnQueryResult(Bundle result);

    void fail(Bundle result);

    void onNetError();

    void success(Bundle result);
}
