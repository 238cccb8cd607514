/*
 * Pairs a status filter with its count, display text, selection state and its loaded page of
 * records.
 */
package com.dortemex.android.business.welcome.welcoming.model

class WelcomeXjStatusTab {

    var status: Int = 0
    var count: Int = 0
    var showCount: String? = null
    var chosen: Boolean = false
    var list: WelcomeXjRecordResultModel? = null
}
