// Stand-in for the UnionPay plug-in's order view sizes that the app's loose pay state reads (the plug-in is a
// payment service and not served): the plug-in sets them when it lays out its views; here none is laid out.
package com.unionpay.mobile.android.views.order;

public final class l_2 {

    /** Width and height of the plug-in's order view, in pixels; 0 until the plug-in lays it out. */
    public static int a;
    public static int b;

    private l_2() {
    }
}
