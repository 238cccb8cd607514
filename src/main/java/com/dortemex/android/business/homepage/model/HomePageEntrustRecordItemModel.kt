/*
 * Holds one home-page entrust record as a serializable bean of nullable strings, a tag list and
 * two button lists. Until handleButtonList runs, both button lists still contain entries whose
 * optionStatus is NO_SHOW.
 */
package com.dortemex.android.business.homepage.model

import java.io.Serializable

class HomePageEntrustRecordItemModel : Serializable {

    var carPlate: String? = null
    var userName: String? = null
    var carType: String? = null
    var operationButtons: List<HomePageOperationButtonsModel> = mutableListOf()
    var moreOperationButtons: List<HomePageOperationButtonsModel> = mutableListOf()
    var reserveTime: String? = null
    var serviceName: String? = null
    var brandUrl: String? = null
    var tags: List<HomePageEntrustRecordTagModel> = mutableListOf()
    var serviceId: String? = null
    var recordStageDesc: String? = null
    var techName: String? = null
    var entrustRecordId: String? = null
    var workTimeDesc: String? = null
    var entrustShopName: String? = null
    var entrustShopTelephone: String? = null
    var workHours: String? = null
    var routeUrl: String? = null
    var recId: String? = null

    /**
     * Reassigns each list to a new filtered copy instead of editing it in place. A button with a
     * null optionStatus is kept, and calling it twice gives the same result.
     */
    fun handleButtonList() {
        operationButtons = operationButtons.filter {
            it.optionStatus != "NO_SHOW"
        }.toMutableList()
        moreOperationButtons = moreOperationButtons.filter {
            it.optionStatus != "NO_SHOW"
        }.toMutableList()
    }
}
