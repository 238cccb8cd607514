// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

/** Card payment operations of the collection service. */
public interface UnionpayInterface {
    void payInNormal(int payType, String itemId, DHJTCallBack callback);

    void payInQuick(int payType, String orderId, float money, ContentValues params, DHJTCallBack callback,
                    Map<String, String> memoDatas);

    void payInMerge(int payType, List<String> itemIds, DHJTCallBack callback);

    void payInMerge(int payType, List<String> itemIds, ContentValues params, DHJTCallBack callback);

    void cancelTransaction(int type, String scanValue, CancelCallback callback);
}
