/*
 * Base for payment channels: it holds the result object, callback and H5 flag that subclasses
 * read, each pay overload only records the H5 flag, and clear drops the result and callback
 * references and asks the JVM to collect garbage.
 */
package com.dortemex.mpos.pay;

import android.app.Activity;

import com.dortemex.mpos.model.PayInfo;
import com.dortemex.mpos.pay.callback.PayResponse;

public class PayImpl implements Pay {
    protected PayType payType;
    protected PayResponse payResponse;
    protected boolean isH5Callback;

    @Override
    public void pay(Activity activity, PayInfo payInfo, boolean isH5Callback) {
        this.isH5Callback = isH5Callback;
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, String payType, boolean isH5Callback) {
        this.isH5Callback = isH5Callback;
    }

    @Override
    public void pay(PayInfo payInfo, boolean isH5Callback) {
        this.isH5Callback = isH5Callback;
    }

    @Override
    public void clear() {
        if (payType != null) {
            payType = null;
        }
        if (payResponse != null) {
            payResponse = null;
        }
        System.gc();
    }
}
