/*
 * Top-level pre-check state for one check, identified by checkId: the step list, the action
 * buttons, the customer and car summary, both signature image URLs, and the submission and refusal
 * flags. Both lists default to empty rather than null.
 */
package com.dortemex.android.business.checkcar.precheck.model

import com.dortemex.android.business.checkcar.threecheck.model.UserCarSimpleInfo
import java.io.Serializable

class PreCheckMainModel : Serializable {
    var checkId: String = ""
    var customerRefuse: Boolean = false
    var hasSubmitted: Boolean = false
    var checkSteps: List<PreCheckMainItemModel> = ArrayList()
    var buttons: List<PreCheckMainButtonModel> = ArrayList()
    var userAndCarInfo: UserCarSimpleInfo? = null
    var customerSignUrl: String? = null
    var checkPersonSignUrl: String? = null
    var switchNewFlag: Boolean = false
}
