/*
 * Callback that reports a payment response as its PayType plus an optional Bundle, which may be
 * null.
 */
package com.dortemex.android.platform.dispatch.pay;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dortemex.mpos.pay.PayType;

public interface IPayCallback {
    void onResp(PayType payType, @Nullable Bundle extraData);
}
