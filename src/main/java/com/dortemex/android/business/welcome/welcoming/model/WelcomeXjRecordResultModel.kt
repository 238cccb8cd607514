/*
 * One page of records with its paging counters. results may be null.
 */
package com.dortemex.android.business.welcome.welcoming.model

import java.io.Serializable

class WelcomeXjRecordResultModel : Serializable {

    var total: Int = 0
    var pageCount: Int = 0
    var currentIndex: Int = 0
    var hasNext: Boolean = false
    var results: List<WelcomeXjRecordListModel>? = null

}
