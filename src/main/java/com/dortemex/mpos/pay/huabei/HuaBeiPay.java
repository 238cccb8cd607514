package com.dortemex.mpos.pay.huabei;

import com.dortemex.mpos.pay.PayType;
import com.dortemex.mpos.pay.alipay.Alipay;
import com.dortemex.mpos.pay.callback.PayResponse;

/**
 * Credit-instalment payment. It goes through the same Alipay app payment as Alipay: the order text
 * from the cashier already carries the instalment terms, so only the pay type differs.
 */
public class HuaBeiPay extends Alipay {

    public HuaBeiPay(PayType payType, PayResponse payResponse) {
        super(payType, payResponse);
    }
}
