// Stand-in for the UnionPay plug-in's logger that the loose drawable cache calls (the plug-in is a payment service
// and not served): writes to the Android log.
package com.unionpay.mobile.android.utils;

import android.util.Log;

public final class k_2 {

    private k_2() {
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
