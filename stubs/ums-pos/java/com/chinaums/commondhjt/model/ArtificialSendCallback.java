// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

import android.os.Bundle;

/** Result of a manual send. */
public interface ArtificialSendCallback {
    void fail(Bundle resultInfo);

    void onNetError(String result);

    void success(Bundle queryResult);
}
