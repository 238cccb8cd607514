// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

import android.os.Bundle;

/** Result of a send-data query. */
public interface QuerySendDataCallBack {
    void onFail(Bundle result);

    void onNetError(String message);

    void onSuccess(Bundle result);
}
