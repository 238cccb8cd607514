/*
 * Serializable data pairing an enquiry number with a list of quote item IDs.
 */
package com.dortemex.android.business.purchase.inquiry.model

import java.io.Serializable

class QplQuotationInquiryModel : Serializable {
    var enquiryNo: String = ""
    var quoteItemIds:ArrayList<Int> = arrayListOf<Int>()
}
