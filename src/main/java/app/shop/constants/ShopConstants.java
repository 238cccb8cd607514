/*
 * Shared ordering constants: order type keys, user and shop markers, payment kinds, a pay-result
 * URL and numeric codes. All of them are compile-time constants, which Java inlines into the
 * classes that use them. Changing a value therefore means recompiling every module that reads it,
 * not just this class.
 */
package app.shop.constants;

/**
 * 下单常量
 */

public class ShopConstants {

    //普通订单
    public static final String TYPE_NORMAL = "Normal";
    //大客户订单
    public static final String TYPE_BIG_CUSTOMER = "BigCustomer";
    //众筹单
    public static final String TYPE_MERGE = "Merge";
    //批量订单
    public static final String TYPE_BATCH = "Batch";
    //通用授权订单
    public static final String TYPE_UAUTH = "UAuth";

    public final static String USER = "user";

    public final static String SHOP = "shop";

    //支付
    public static final String PAY = "PAY";
    //代付
    public static final String DAIFU = "DAIFU";
    //清分
    public static final String SETTLEMENT = "SETTLEMENT";
    //先负后返支付 OFFBOOKPAY
    public static final String OFFBOOKPAY = "OFFBOOKPAY";

    public final static String PAY_RESULT_URL = "shop://acme.example/H5PayResult";

    /**
     * The codes are declared out of numeric order, with CODE_5002 last, and 5006 and 5011 have no
     * constant.
     */
    public static final int CODE_5003 = 5003;
    public static final int CODE_5004 = 5004;
    public static final int CODE_5005 = 5005;
    public static final int CODE_5007 = 5007;//5007:商户限制
    public static final int CODE_5008 = 5008;
    public static final int CODE_5009 = 5009;
    public static final int CODE_5010 = 5010;
    public static final int CODE_5012 = 5012;
    public static final int CODE_5002 = 5002;
}
