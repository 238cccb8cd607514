package com.dortemex.mpos.pay.callback;

import com.dortemex.mpos.pay.PayType;

/**
 * h5支付及条码支付回调
 */

public abstract class PayCallback extends BaseCallback{

    /**
     * 支付成功，不需要主动查询订单
     */
    public abstract void onSuccess(PayType payType,boolean JDmember);
    
    /**
     * 支付失败
     */
    public abstract void onFailure(PayType payType,boolean JDmember);
}
