/*
 * Holds one serializable quality-check item: its texts, standard images, captured photo paths,
 * rework reason and answer options. needTakePhoto and needRework decide from which options are
 * chosen, and imgAndInit gives callers a non-null photo list.
 */
package cn.dortemex.merchant.qualityCheck.model

import com.dortemex.android.lib.util.ObjectUtil

import java.io.Serializable

class QualityCheckItemModel : Serializable {
    var checkItemMain: Boolean? = null
    var displayName: String? = null
    var itemSerialNumber: String? = null
    var parentDisplayName: String? = null
    var checkStandard: String? = null
    var standardImageName: String? = null
    var standardImages: List<String>? = ArrayList()
    var images: ArrayList<String>? = ArrayList()
    var complete = true
    var hasDone = false
    var reworkReasonCode: String? = null
    var reworkReasonName: String? = null
    var reworkReasonRemark: String? = null
    /**
     * When ObjectUtil.checkNull flags images, a new list is stored back into images, so the
     * returned list is the stored one and additions to it are kept.
     */
    val imgAndInit: ArrayList<String>
        get() {
            if (ObjectUtil.checkNull(images)) {
                images = ArrayList()
            }
            return images!!
        }

    var options: List<QualityCheckOptionModel>? = ArrayList()

    /**
     * Returns true at the first option that is both chosen and needs a photo; null or empty
     * options give false.
     */
    fun needTakePhoto(): Boolean {
        options?.let {
            for (qualityCheckOptionModel in it) {
                if (qualityCheckOptionModel.chosen && qualityCheckOptionModel.needPhoto) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only the first chosen option decides: with options B chosen and resultWords ["AbNormal"],
     * then C chosen and empty, it returns true from B and never reads C.
     */
    fun needRework(): Boolean {
        options?.let {
            for (qualityCheckOptionModel in it) {
                if (qualityCheckOptionModel.chosen) {
                    return qualityCheckOptionModel.resultWords.contains("AbNormal")
                }
            }
        }
        return false
    }
}
