/*
 * Pairs a pending count, zero by default, with one optional record item.
 */
package com.dortemex.android.business.homepage.model

import java.io.Serializable

class HomePagePendingOrderModel : Serializable {
    var count: Int = 0
    var recordItem: HomePageEntrustRecordItemModel? = null
}
