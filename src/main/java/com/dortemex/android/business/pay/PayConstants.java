/*
 * Holds payment constants: numeric codes, the broadcast action sent when an order finishes
 * payment, and the response types passed to IPayService.
 */
package com.dortemex.android.business.pay;

public class PayConstants {


    public static final int CODE_5002 = 5002;
    public static final int CODE_5003 = 5003;
    public static final int CODE_5004 = 5004;
    public static final int CODE_5005 = 5005;
    public static final int CODE_5007 = 5007;
    public static final int CODE_5008 = 5008;
    public static final int CODE_5009 = 5009;
    public static final int CODE_5010 = 5010;
    public static final int CODE_5012 = 5012;

    public static final String ACTION_ORDER_FINISH_PAID = "orderFinishPaid";

    /**
     * Each value selects which bundle layout IPayService.onResp receives from H5PaymentActivity.
     */
    public enum PAY_RESP{
        PAY_RESP_ORDER_LIST,
        PAY_RESP_ORDER_DETAIL,
        PAY_RESP_QPL_H5_RESULT,
        PAY_RESP_ORDER_PAY_RESULT,
        PAY_RESP_PRE_PAY_RESULT;
    }
}
