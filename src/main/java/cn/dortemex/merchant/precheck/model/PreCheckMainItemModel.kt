/*
 * One check step. PreCheckMainItemAdapter shows stepDisplayName and uses hasDone to choose between
 * the order number and the completion icon.
 */
package cn.dortemex.merchant.precheck.model

import java.io.Serializable

class PreCheckMainItemModel : Serializable {
    var stepId: String? = null
    var stepDisplayName: String? = null
    var type: String? = null
    var tips: String? = null
    var canClick: Boolean = false
    var hasDone: Boolean = false
}
