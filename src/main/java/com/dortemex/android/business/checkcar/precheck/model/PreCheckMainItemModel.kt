/*
 * Describes one step of the pre-check flow, as listed in PreCheckMainModel.checkSteps: its id,
 * name, type and tips, whether it is done, edited or clickable, and its line layout values.
 */
package com.dortemex.android.business.checkcar.precheck.model

import java.io.Serializable

class PreCheckMainItemModel : Serializable {
    var stepId: String? = null
    var stepDisplayName: String? = null
    var tips: String? = null

    var type: String? = null

    var hasDone: Boolean = false
    var hasEdit: Boolean = false
    //上次检查问题项showLastCheckErrorHint
    var showLastCheckErrorHint: Boolean = false
    var canClick: Boolean = false
    var keyName: String? = ""
    var lineNum: Int? = 0
    var lineLeft: Boolean? = false
    var lineRight: Boolean? = false
}
