/*
 * Carries a remark, its image list and an order id; images starts as an empty list, not null.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * 备注model
 */
class QuotationRemarkModel: Serializable {
    var remark:String? = null
    var images = ArrayList<String>()
    var offerOrderId: Int? = 0
}
