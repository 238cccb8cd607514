/*
 * Serializable holder for a whole pre-check: ids, submission and refusal flags, steps, user and
 * car info, buttons and signature URLs. Ids start as empty strings and lists start as empty lists
 * rather than null.
 */
package cn.dortemex.merchant.precheck.model

import com.dortemex.android.midlib.lanhu.model.UserCarSimpleInfo
import java.io.Serializable
import java.util.ArrayList

class PreCheckMainModel : Serializable {
    var checkId: String = ""
    var originCheckId: String = ""
    var hasSubmitted: Boolean = false
    var customerRefuse: Boolean = false
    var checkSteps: List<PreCheckMainItemModel> = ArrayList()
    var userAndCarInfo: UserCarSimpleInfo? = null
    var buttons: List<PreCheckMainButtonModel> = ArrayList()
    var customerSignUrl: String? = null
    var checkPersonSignUrl: String? = null
}
