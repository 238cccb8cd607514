// Stand-in for the UnionPay payment plugin (com.unionpay), which the package registry does not serve.
package com.unionpay;

import android.os.Bundle;

/** Answer of a query for the phone's secure-element pay (e.g. a wallet app) capability. */
public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int cardNum, Bundle reserved);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}
