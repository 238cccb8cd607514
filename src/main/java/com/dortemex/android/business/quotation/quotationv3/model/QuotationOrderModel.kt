package com.dortemex.android.business.quotation.quotationv3.model

import java.io.Serializable

/**
 * 报价单已生成的订单：订单 id 与订单号
 */
class QuotationOrderModel : Serializable {
    var orderId: String? = null
    var orderNo: String? = null
}
