/*
 * Wraps one page of quote sheet history entries with paging numbers and a total count, all
 * nullable.
 */
package com.dortemex.android.business.adaptation.ordercreate.model

import java.io.Serializable

class OfferSheetHistoryBeanList : Serializable{

    var pageNo:Int?=null

    var pageSize:Int?=null

    var offerSheetHistoryList : List<OfferSheetHistoryBean>?=null

    var totalCount:Int?=null
}
