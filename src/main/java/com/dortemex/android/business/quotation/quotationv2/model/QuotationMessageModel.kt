/*
 * Message entry holding time, text and mileage, all nullable strings.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

class QuotationMessageModel : Serializable {

    /**
     * time
     */
    var time: String? = null

    var message: String? = null
    var mileage: String? = null
}
