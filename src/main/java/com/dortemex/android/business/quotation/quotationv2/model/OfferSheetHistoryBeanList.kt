/*
 * Wraps one page of offer sheet history entries together with the page number, page size and total
 * count.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

class OfferSheetHistoryBeanList : Serializable {
    var offerSheetHistoryList: List<OfferSheetHistoryBean>? = null
    var pageNo: Int? = null
    var pageSize: Int? = null
    var totalCount: Int? = null
}
