/*
 * Serializable product search response with two counts defaulting to 0, plus result and
 * already-selected product lists defaulting to null.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

class QuotationSearchProductListResModel : Serializable {

    var total: Int = 0
    var totalCount: Int = 0
    var results: List<QuotationSearchProductModel>? = null
    var selectProductList: List<QuotationSearchProductModel>? = null
}
