package com.dortemex.mpos.charge.correspond.message;

import com.dortemex.mpos.model.PosResultYI;

/**
 * All values, amounts included, are strings; amount and Amount are two separate fields.
 */
public class YIMessage {
    public String merchantId;//商户号
    public String termId;//终端号
    public String orderNo;//订单号
    public String amount;//支付金额
    public String action;//交易方式
    public String Amount;//支付金额（查询使用）
    public String orderState;//支付状态
    public String payStatus;//支付方式
    public String card_id;//卡号
    public String trans_date;//交易时间
    public String refNo;//参考号
    public PosResultYI result;//GSON参数（含义未知，具体数据见PosResultYI）

}
