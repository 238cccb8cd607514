/*
 * One serializable page of offer sheet history: paging numbers plus the records, all nullable and
 * null until set.
 */
package cn.dortemex.merchant.quotationv2.bean

import java.io.Serializable

class OfferSheetHistoryBeanList : Serializable {

    var pageNo: Int? = null
    var pageSize: Int? = null
    var totalCount: Int? = null
    var offerSheetHistoryList: List<OfferSheetHistoryBean>? = null

}
