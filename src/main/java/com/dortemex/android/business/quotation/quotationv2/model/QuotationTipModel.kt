/*
 * Holds a single reminder message as a non-null String.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * 报价单提醒
 */
class QuotationTipModel: Serializable {
    var message:String = ""
}
