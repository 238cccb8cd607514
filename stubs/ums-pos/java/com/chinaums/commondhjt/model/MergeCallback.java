// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

/** Result of a merged-order query. */
public interface MergeCallback {
    void onFail(String msg);

    void onMergeItemId(String itemId);

    void onNetError();

    void onSuccess(String content);

    void onTotalMoney(float totalMoney);
}
