/*
 * Holds one category search entry as a mutable Serializable record: a numeric category id plus
 * name, display text and product name, defaulting to 0 and empty strings.
 */
package cn.dortemex.merchant.quotationv2.model

import java.io.Serializable

class QuotationSearchCategoryModel : Serializable {
    /**
     * categoryId : int
     * categoryName : string
     * searchDisplayName : string
     */
    var categoryId: Int = 0
    var categoryName: String = ""
    var searchDisplayName: String = ""
    var productName: String = ""
}
