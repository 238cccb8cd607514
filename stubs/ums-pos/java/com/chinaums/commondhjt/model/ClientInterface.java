// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

import android.content.ContentValues;

/** Account operations of the collection service. */
public interface ClientInterface {
    void logging(ContentValues values, ClientCallback callback);

    void loginSZ(ContentValues values, ClientCallback callback);

    void uploadPayOk(int type, String itemId, ClientCallback callback);
}
