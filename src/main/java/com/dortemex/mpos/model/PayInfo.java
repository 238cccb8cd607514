/*
 * Carries either an order-info string or a PayReq; each constructor sets one field and leaves the
 * other null.
 */
package com.dortemex.mpos.model;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class PayInfo {

    public String orderInfo;

    public PayInfo(String orderInfo){
        this.orderInfo = orderInfo;
    }

    public PayReq payReq;

    public PayInfo(PayReq payReq){
        this.payReq = payReq;
    }
}
