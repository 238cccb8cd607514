package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 *  报价单校验产品model
 */
class QuotationCheckProductModel : Serializable {

    /**
     * 是否可以创建报价单
     */
    var canCreateOrder = false

    /**
     * 错误信息
     */
    var msg:String? = null

    /**
     * 需要创建的采购清单
     */
    var needCreatePurchaseItems:List<*>? = null
}
