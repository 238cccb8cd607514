/*
 * Serializable page of quotation items; totalCount defaults to 0 and offerSheetList to null.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

class QuotationItemListResModel : Serializable {

    var offerSheetList: List<QuotationItemModel>? = null
    var totalCount: Int = 0
}
