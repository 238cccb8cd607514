/*
 * Serializable inquiry link: an inquiry number plus the quotation item ids, empty by default.
 */
package cn.dortemex.merchant.quotationv2.model

import java.io.Serializable

class QuotationInquiryModel : Serializable {
    //询价单号
    var enquiryNo: String = ""
    //报价单项目id集合
    var quoteItemIds: ArrayList<Int> = arrayListOf()
}
