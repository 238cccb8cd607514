/*
 * Serializable holder of one enquiry number and a list of quote item ids.
 */
package cn.dortemex.merchant.quotationv2.model

import java.io.Serializable

class QplQuotationInquiryModel : Serializable {

    var enquiryNo: String  = ""
    var quoteItemIds = arrayListOf<Int>()

}
