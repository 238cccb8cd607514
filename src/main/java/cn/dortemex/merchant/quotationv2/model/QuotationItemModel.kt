/*
 * Serializable summary row for one quotation with amount, status and order status. isNewOfferSheet
 * defaults to true, and the order fields start as empty strings but can still be null.
 */
package cn.dortemex.merchant.quotationv2.model

import java.io.Serializable

class QuotationItemModel : Serializable {
    var totalAmount: Double = 0.0
    var statusName: String = ""
    var createdTime: String = ""
    var offerSheetNo: String? = null
    var offerSheetId: Int = 0
    var offerSheetStatus: Int = 0
    var isNewOfferSheet: Boolean = true
    var orderStatusName: String? = ""
    var orderStatus: String? = ""
}
