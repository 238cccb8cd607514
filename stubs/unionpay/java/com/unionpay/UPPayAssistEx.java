// Stand-in for the UnionPay payment plugin (com.unionpay), which the package registry does not serve.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry to the UnionPay payment plugin. The plugin is not part of this build: no payment screen
 * is started and no payment can succeed. startPay/startSEPay return {@link #PLUGIN_NOT_FOUND};
 * the secure-element query answers onError with {@link #ERROR_NOT_SUPPORTED}.
 */
public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;
    public static final String ERROR_NOT_SUPPORTED = "NOT_SUPPORTED";

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode,
                                 String seType) {
        return PLUGIN_NOT_FOUND;
    }

    public static void getSEPayInfo(Context context, final UPQuerySEPayInfoCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(null, null, ERROR_NOT_SUPPORTED, "UnionPay plugin not available");
            }
        });
    }
}
