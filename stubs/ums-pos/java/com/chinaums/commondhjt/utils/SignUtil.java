// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.chinaums.commondhjt.net.HttpAsyncConnection;

/**
 * Signs request data with the payment service's key. The signing service is not part of this
 * build, so every request fails through onFail.
 */
public class SignUtil {
    private static final SignUtil INSTANCE = new SignUtil();

    public static SignUtil getUtil() {
        return INSTANCE;
    }

    public void sign(Bundle params, final HttpAsyncConnection.CallbackListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFail("签名服务不可用", null);
            }
        });
    }
}
