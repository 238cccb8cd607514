/*
 * One operation button held by HomePageEntrustRecordItemModel, with all fields nullable strings.
 */
package com.dortemex.android.business.homepage.model

import java.io.Serializable

class HomePageOperationButtonsModel: Serializable {
    var displayName: String? = null
    var url: String? = null
    var functionCode: String? = null
    /**
     * handleButtonList removes a button when this equals NO_SHOW.
     */
    var optionStatus: String? = null
    var showLevel: String? = null
    var buttonName: String? = null
}
