/*
 * Serializable data holder for job certification progress: a complete value, one entry per
 * position with its number fields kept as strings, and prompt texts each paired with a PDF
 * address.
 */
package com.dortemex.android.business.shop.shopguide.model

import java.io.Serializable

class JobCertificationBean : Serializable {

    var complete: String? = null
    var preJobCertificationList: List<PreJobCertificationList>? = null
    var promptInfoList: List<PromptInfoList>? = null

    class PreJobCertificationList : Serializable {
        var completedCertificationNum: String? = null
        var currentNum: String? = null
        var positionName: String? = null
        var shopPostPrimaryNum: String? = null
    }

    class PromptInfoList : Serializable {
        var pdfAddress: String? = null
        var promptText: String? = null
    }
}
