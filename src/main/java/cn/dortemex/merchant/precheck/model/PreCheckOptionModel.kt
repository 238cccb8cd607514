/*
 * One option of a check item. PreCheckFaultAdapter reads chosen and the first resultWords entry to
 * pick the lamp icon, and resultWords starts as an empty list.
 */
package cn.dortemex.merchant.precheck.model

import java.io.Serializable
import java.util.ArrayList

class PreCheckOptionModel : Serializable {
    var optionContent: String? = null
    var optionSerialNumber: String? = null
    var resultWords: List<String> = ArrayList()
    var chosen: Boolean = false
    var textValue: String? = null
    var optionType: String? = null
    var needPhoto: Boolean = false
}
