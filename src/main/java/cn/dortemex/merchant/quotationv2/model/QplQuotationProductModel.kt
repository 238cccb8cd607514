/*
 * Serializable quotation product line with brand, category, pid, name, quantity, cost and price;
 * non-null fields default to empty text or zero, while offer sheet, original price and source
 * fields start as null.
 */
package cn.dortemex.merchant.quotationv2.model

import java.io.Serializable

class QplQuotationProductModel : Serializable {
    var brand: String = ""
    var categoryId: Int = 0
    var categoryName: String = ""
    var cost: Double = 0.0
    var id: Int = 0
    var itemQuality: Int = 0
    var num: Int = 0
    var offerSheetNo: String? = null
    var orginFactory: String = ""
    var originalPrice: String? = null
    var pid: String = ""
    var price: Double = 0.0
    var productName: String = ""
    var sourceItemRelationId: String? = null
    var sourceRelationId: String? = null

    /**
     * Starts as an empty list, though the type still allows null to be assigned.
     */
    var buttonList: List<QplQuotationButtonLabelModel>? = arrayListOf()

}
