/*
 * Serializable holder for one button's name and code, plus clickable and shown flags that both
 * start false.
 */
package cn.dortemex.merchant.precheck.model

import java.io.Serializable

class PreCheckMainButtonModel : Serializable {
    var buttonName: String? = null
    var code: Int = 0
    var canClick: Boolean = false
    var showOrNot: Boolean = false
}
