/*
 * Lists the channel name strings a payment can use, and as an object carries one payment's
 * outcome: its channel name, a result code from the three CODE_ constants, and optional state,
 * order and message fields that callers fill in.
 */
package com.dortemex.mpos.pay;

public class PayType {
    public static final String KPAY = "ACCOUNT_CARD";//卡支付
    public static final String YiPay = "BESTPAY_APP";//翼支付
    public static final String WxPay = "WX_APP";//微信
    public static final String AilPay = "ALIPAY_APP";//支付宝
    public static final String BYLPay = "CHINAPAY_WAP";//银联H5支付
    public static final String BYLPay2 = "UNION_APP";//银联SDK支付
    public static final String AilPayInstalment = "ALIPAY_HUABEI";//花呗分期
    public static final String AL_SR = "ALIPAY_BARCODE";//支付宝扫码
    public static final String WX_SR = "WX_BARCODE";//微信扫码
    public static final String BEST_SR = "BESTPAY_BARCODE";//翼支付扫码
    public static final String HUAWEIPAY = "HUAWEIPAY";//华为支付
    public static final String MEIZUPAI = "MEIZUPAI";//魅族支付
    public static final String MIPAY = "MIPAY";//小米支付
    public static final String SMARTISANPAY = "SMARTISANPAY";//锤子支付
    public static final String SAMSUNGPAY = "SAMSUNGPAY";//三星支付
    public static final String ZTEPAY = "ZTEPAY";//中兴支付
    public static final String LIMITPAY = "LOAN_CREDIT";//信贷支付
    public static final String VIVOPAY = "VIVOPAY";//VIVO支付
    public static final String LEPAY = "LEPAY";//乐视支付
    public static final String DETAIL="DETAIL";
    public static final String HMSPay = "HUAWEI_APP";//华为支付
    public static final String ALIPAY_APP_SHEBEI = "ALIPAY_APP_SHEBEI"; // POS支付宝
    public static final String SY_SWIPE = "SY_POS";//商盈pos刷卡
    public static final String TL_SWIPE = "TL_POS";//通联pos刷卡
    public static final String YI_SWIPE = "YI_POS";//翼pos刷卡
    public static final String CASHPAY = "CASHPAY";//现金支付
    public String stateCode;
    public String orderNum; //订单号
    public String msg;
    public String payInstructionId;
    public int code;
    public String name;
    /**
     * Values stored in code; Alipay sets one of these three from the SDK status before calling
     * back.
     */
    public static final int CODE_SUCCESS = 1;//代表成功
    public static final int CODE_FAILURE = -1;//代表失败
    public static final int CODE_CANCEL = -2;//代表取消

    public PayType(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Starts with CODE_FAILURE, so a result counts as failed until setCode changes it; for example
     * new PayType(AilPay) has code -1 until a success status sets it to 1.
     */
    public PayType(String name) {
        this.code = CODE_FAILURE;
        this.name = name;
    }

    /**
     * Public, like the code field itself; nothing keeps the value to the three CODE_ constants.
     */
    public void setCode(int code) {
        this.code = code;
    }
}
