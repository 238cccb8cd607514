// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

import android.os.Bundle;

/** Result of a payment. */
public interface DHJTCallBack {
    void onFail(Bundle result);

    void onNetError();

    void onSuccess(Bundle result);

    void queryFail(String message);

    void querySuccess(String message);
}
