// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

import android.os.Bundle;

/** Result of a cancellation. */
public interface CancelCallback {
    void cancelNOT();

    void onCancelAndUploadSuccess(String msg);

    void onCancelFail(Bundle result);

    void onCancelSuccess(Bundle result);

    void onCancelSuccessButUplaodFail(String msg);

    void onNetError();
}
