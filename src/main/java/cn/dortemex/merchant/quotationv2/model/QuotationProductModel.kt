/*
 * Holds one quoted product line as a mutable Serializable record whose fields all start at
 * defaults.
 */
package cn.dortemex.merchant.quotationv2.model

import java.io.Serializable

class QuotationProductModel : Serializable {
    var id: Int = 0
    var categoryName: String = ""
    var categoryId: Int = 0
    var cost: Double = 0.0
    var pid: String = ""
    var brand: String = ""
    var orginFactory: String = ""
    var productName: String = ""

    /**
     * String fields from here on default to null, not empty, so absence stays distinguishable.
     */
    var offerSheetNo: String? = null
    var price: Double = 0.0
    var sourceRelationId: String? = null
    var sourceItemRelationId: String? = null
    var num: Int = 0
    var originalPrice: String? = null

    /**
     * 产品等级 商品品质
     */
    var itemQuality: Int = 0

}
