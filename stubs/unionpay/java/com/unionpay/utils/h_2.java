// Stand-in for the UnionPay plug-in's logger under the name its request class calls (the plug-in is a payment
// service and not served): a debug line with the tag.
package com.unionpay.utils;

import android.util.Log;

public final class h_2 {

    private h_2() {
    }

    public static void b(String tag, String message) {
        Log.d(tag, message);
    }
}
