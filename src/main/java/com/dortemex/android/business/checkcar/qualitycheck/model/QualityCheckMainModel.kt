/*
 * Serializable result of a quality check holding identifiers, flags and user/car info, with
 * checkStructs grouping the check items into named projects that each own a QualityCheckItemModel
 * list.
 */
package com.dortemex.android.business.checkcar.qualitycheck.model

import com.dortemex.android.business.checkcar.threecheck.model.UserCarSimpleInfo
import java.io.Serializable

class QualityCheckMainModel : Serializable {

    var checkId: String? = null
    var stepId: String? = null
    var tireRotateFlag: Boolean? = null
    var hasBindOrder: Boolean? = null
    var userAndCarInfo: UserCarSimpleInfo? = null
    var checkStructs: List<QualityCheckProjectModel>? = ArrayList()

    class QualityCheckProjectModel : Serializable {
        var displayName: String? = null
        var checkItems: List<QualityCheckItemModel> = ArrayList()
    }
}
