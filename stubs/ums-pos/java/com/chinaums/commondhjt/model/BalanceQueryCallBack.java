// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

import android.os.Bundle;

/** Result of a balance query. */
public interface BalanceQueryCallBack {
    void onFail(String msg);

    void onNetWorkError();

    void onQuerySuccess(Bundle result);
}
