/*
 * Package-private no-op PayResponse; only same-package classes such as PayCallback can extend it,
 * and both methods do nothing.
 */
package com.dortemex.mpos.pay.callback;

import com.dortemex.mpos.pay.PayType;

/**
 * h5支付及条码支付回调，提供默认实现，无需重载全部方法，只需重载想要实现的方法
 */

class BaseCallback implements PayResponse{
    @Override
    public void onFailure(PayType payType,boolean JDmember) {
        //支付失败
    }
    
    
    @Override
    public void onSuccess(PayType type, boolean isUnion) {
        //支付成功

    }
}
