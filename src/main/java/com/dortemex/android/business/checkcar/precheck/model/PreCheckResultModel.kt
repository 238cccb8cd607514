/*
 * Carries checkId, the next step's id and type, tips and a nullable fromTakeSendCarTask flag.
 */
package com.dortemex.android.business.checkcar.precheck.model

import java.io.Serializable

class PreCheckResultModel : Serializable {
    var checkId: String? = null

    var nextStepId: String? = null
    var nextStepType: String? = null
    var tips: String? = null
    var fromTakeSendCarTask: Boolean? = null
}
