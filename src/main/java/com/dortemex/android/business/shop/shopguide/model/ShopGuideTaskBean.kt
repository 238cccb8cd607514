package com.dortemex.android.business.shop.shopguide.model

import java.io.Serializable

/**
 * The shop's onboarding (approval) tasks of one status.
 */
class ShopGuideTaskBean : Serializable {

    var approvalTaskResponses: ArrayList<ApprovalTaskResponses>? = null

    /**
     * One task: what is approved, its description and status text, and where it opens
     * (a detail page by approvalCode and detailId, or a web page).
     */
    class ApprovalTaskResponses : Serializable {
        var approvalCode: String? = null
        var detailId: String? = null
        var h5Url: String? = null
        var approveName: String? = null
        var description: String? = null
        var taskStatus: String? = null
    }
}
