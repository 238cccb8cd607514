/*
 * Serializable model of one quality-check item that holds rework reason data, image lists, display
 * text and the options whose chosen state drives the two query methods.
 */
package com.dortemex.android.business.checkcar.qualitycheck.model

import com.dortemex.android.business.checkcar.threecheck.model.QualityCheckOptionModel
import com.dortemex.android.lib.util.ObjectUtil
import java.io.Serializable

class QualityCheckItemModel : Serializable {

    var complete = true

    var reworkReasonCode: String? = null
    var reworkReasonName: String? = null
    var reworkReasonRemark: String? = null
    var standardImages: List<String>? = ArrayList()
    var images: ArrayList<String>? = ArrayList()
    var standardImageName: String? = null
    var hasDone = false
    var displayName: String? = null
    var parentDisplayName: String? = null
    var checkItemMain: Boolean? = null
    var checkStandard: String? = null
    var itemSerialNumber: String? = null
    var options: List<QualityCheckOptionModel>? = ArrayList()
    var importantQualityCheckItem: String? = null

    /**
     * When ObjectUtil.checkNull flags images, it is replaced with a new empty list, so callers get
     * a list they can add to that is also the one stored in images.
     */
    val imgAndInit: ArrayList<String>
        get() {
            if (ObjectUtil.checkNull(images)){
                images = ArrayList()
            }
            return images!!
        }

    /**
     * Only the first chosen option decides, because the return inside forEach exits at once. The
     * result is whether its resultWords contains "AbNormal"; null options or no chosen option give
     * false.
     */
    fun needRework(): Boolean {
        options?.let {
            it.filter { o ->
                o.chosen
            }.forEach {
                return it.resultWords.contains("AbNormal")
            }
        }
        return false
    }

    fun needTakePhoto(): Boolean {
        options?.let {
            it.filter { o ->
                o.chosen
            }.forEach {
                if (it.needPhoto) {
                    return true
                }
            }
        }
        return false
    }
}
