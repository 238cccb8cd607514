/*
 * One option of a PreCheckItemModel, carrying its content, chosen state, whether a photo is
 * needed, its result words and a text value.
 */
package com.dortemex.android.business.checkcar.precheck.model

import java.io.Serializable

class PreCheckOptionModel : Serializable {
    var optionType: String? = null
    var optionSerialNumber: String? = null
    var optionSv: String? = null
    var optionContent: String? = null
    var chosen: Boolean = false
    var needPhoto: Boolean = false
    var resultWords: List<String> = ArrayList()
    var textValue: String? = null
}
