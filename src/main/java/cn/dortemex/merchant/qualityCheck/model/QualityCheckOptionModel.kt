/*
 * Serializable answer option; QualityCheckItemModel reads chosen, needPhoto and resultWords to
 * decide photos and rework.
 */
package cn.dortemex.merchant.qualityCheck.model

import java.io.Serializable

class QualityCheckOptionModel : Serializable {
    var optionSerialNumber: String? = null
    var displayName: String? = null
    var optionContent: String? = null
    var chosen = false
    var checkType: String? = null
    var checkCount = 0
    var needPhoto = false
    var resultWords: List<String> = ArrayList()
}
