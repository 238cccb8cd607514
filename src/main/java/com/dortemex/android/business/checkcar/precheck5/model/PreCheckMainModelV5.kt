/*
 * Serializable container for one check. It holds the check id, submitted and refusal flags,
 * optional user-car info, and step and button lists that default to empty rather than null.
 */
package com.dortemex.android.business.checkcar.precheck5.model

import com.dortemex.android.business.checkcar.threecheck.model.UserCarSimpleInfo

import java.io.Serializable

class PreCheckMainModelV5 : Serializable {
    var checkId: String = ""
    var hasSubmitted = false
    var checkSteps: List<PreCheckMainItemModel> = ArrayList()
    var buttons: List<PreCheckMainButtonModel> = ArrayList()
    var customerRefuse = false
    var userAndCarInfo: UserCarSimpleInfo? = null
}
