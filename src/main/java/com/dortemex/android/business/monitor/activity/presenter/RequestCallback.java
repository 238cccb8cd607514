/*
 * Reports a request outcome: a fastjson object on success, or an error message string.
 */
package com.dortemex.android.business.monitor.activity.presenter;

import com.alibaba.fastjson.JSONObject;

public interface RequestCallback {
    void onSuccess(JSONObject object);

    void onError(String error);
}
