// Stand-in for the UnionPay plug-in's text helper that the app's loose span utility calls (the plug-in is a
// payment service and not served): b tells an empty text.
package com.unionpay.mobile.android.utils;

public final class i_2 {

    private i_2() {
    }

    /** True for a null or empty text. */
    public static boolean b(String text) {
        return text == null || text.length() == 0;
    }
}
