package com.dortemex.android.business.shop.shopguide.util;

import android.content.Intent;

import com.alibaba.fastjson.JSON;

/**
 * Builds the result intent the three-wastes photo screens return: whether the step succeeded,
 * its message, and the data as JSON text.
 */
public final class ResultIntentUtils {

    private ResultIntentUtils() {
    }

    public static <T> Intent makeResultIntent(boolean isSuccess, String msg, T data) {
        Intent intent = new Intent();
        intent.putExtra("success", isSuccess);
        intent.putExtra("message", msg);
        if (data != null) {
            intent.putExtra("data", data instanceof String ? (String) data : JSON.toJSONString(data));
        }
        return intent;
    }
}
