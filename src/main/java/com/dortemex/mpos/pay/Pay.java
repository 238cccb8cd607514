/*
 * Payment entry point with three pay overloads adding context step by step: payInfo alone, with an
 * Activity, then with an access token too.
 */
package com.dortemex.mpos.pay;

import android.app.Activity;

import com.dortemex.mpos.model.PayInfo;

public interface Pay {
    void pay(final PayInfo payInfo, boolean isTest);
    //授权
    void pay(Activity context, PayInfo payInfo, boolean isTest);
    //授权并选择机具
    void pay(final Activity context, final PayInfo payInfo, String accessToken, boolean isTest);
    //缺省清除
    void clear();
}
