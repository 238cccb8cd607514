/*
 * Collects constants shared by the order module. They cover an order-finish key, a detail-update
 * path, two groups of numeric codes, several string values such as Normal and Batch, user and shop
 * strings, payment type strings with an H5 pay result URL, and the PAY_RESP enum.
 */
package com.dortemex.android.business.order.constant;

public class OrderConstants {

    public static final String ORDER_FINISH_PAID = "orderFinishPaid";

    /**
     * Unlike the other members this field is not final, so any code can reassign it at runtime and
     * later readers see the new value.
     */
    public static String DETAIL_UPDATE_PATH = "/businessOrder/detail/update";

    /**
     * Each numeric constant is named after its own value, so the name gives the number but not its
     * meaning.
     */
    public static final int CODE_11000 = 11000;
    public static final int CODE_11010 = 11010;
    public static final int CODE_11020 = 11020;
    public static final int CODE_11030 = 11030;

    public static final String NORMAL = "Normal";
    public static final String BIG_CUSTOMER = "BigCustomer";
    public static final String MERGE = "Merge";
    public static final String BATCH = "Batch";
    public static final String UAUTH="UAuth";

    public static final String USER = "user";
    public static final String SHOP = "shop";

    // 支付相关
    public static final String PAY = "PAY";
    public static final String DAIFU = "DAIFU";
    public static final String SETTLEMENT = "SETTLEMENT";
    public static final String OFFBOOKPAY = "OFFBOOKPAY";
    public static final String H5_PAY_RESULT_URL = "shop://autoshop.example/H5PayResult";

    public static final int CODE_5003 = 5003;
    public static final int CODE_5004 = 5004;
    public static final int CODE_5005 = 5005;
    public static final int CODE_5007 = 5007;
    public static final int CODE_5008 = 5008;
    public static final int CODE_5009 = 5009;
    public static final int CODE_5010 = 5010;
    public static final int CODE_5012 = 5012;
    public static final int CODE_5002 = 5002;

    /**
     * Nested enums are static whether or not the modifier is written.
     */
    public static enum PAY_RESP {
        PAY_RESP_ORDER_LIST,
        PAY_RESP_ORDER_DETAIL,
        PAY_RESP_QPL_H5_RESULT,
        PAY_RESP_ORDER_PAY_RESULT,
        PAY_RESP_PRE_PAY_RESULT
    }
}
