/*
 * Serializable container for one quality check: ids, order-binding flag, customer and car info,
 * and named projects that each group QualityCheckItemModel entries.
 */
package cn.dortemex.merchant.qualityCheck.model

import com.dortemex.android.midlib.lanhu.model.UserCarSimpleInfo

import java.io.Serializable

class QualityCheckMainModel : Serializable {
    var checkStructs: List<QualityCheckProjectModel>? = ArrayList()
    var checkId: String? = null
    var stepId: String? = null
    var hasBindOrder: Boolean? = null
    var userAndCarInfo: UserCarSimpleInfo? = null

    class QualityCheckProjectModel : Serializable {
        var checkItems: List<QualityCheckItemModel> = ArrayList()
        var displayName: String? = null
    }
}
