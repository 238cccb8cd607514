package com.dortemex.android.business.purchase.qpl.model

import java.io.Serializable

/**
 * 报价单中消息模型
 */
class QplQuotationMessageModel: Serializable {

    /**
     * 消息内容
     */
    var message: String? = null

    /**
     * 消息时间
     */
    var time: String? = null

    /**
     * 配送距离
     */
    var mileage: String? = null

}
