// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

import android.os.Bundle;

/** Result of a quick payment. */
public interface AutoQuickPayCallBack {
    void onFail(String msg);

    void onNetError();

    void onSuccess(Bundle result);
}
