// Stand-in for the UnionPay plug-in's state holder that the app's loose pay state keeps (the plug-in is a payment
// service and not served): the plug-in sets its state code a; here it stays 0, nothing started.
package com.unionpay.mobile.android.plugin;

public class c_2 {

    /** The plug-in's state code. */
    public int a;
}
