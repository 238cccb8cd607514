// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.model;

import android.content.ContentValues;

import com.chinaums.commondhjt.Exception.MergeSizeException;

import java.util.List;

/** Order operations of the collection service. */
public interface LogisticsInterface {
    void query(ContentValues values, QueryCallBack callback);

    void mergequery(List<String> itemIds, MergeCallback callback) throws MergeSizeException;

    void quickquery(ContentValues values, QueryCallBack callback);

    void problem(ContentValues values, ClientCallback callback);

    void sync(ClientCallback callback);
}
