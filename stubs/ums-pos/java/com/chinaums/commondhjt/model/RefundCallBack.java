// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

import android.os.Bundle;

/** Result of a refund. */
public interface RefundCallBack {
    void fail(Bundle result);

    void onNetError();

    void success(Bundle result);
}
