/*
 * Serializable data behind a quotation button label: a description, a pid and an optional nested
 * toast content, each starting null.
 */
package com.dortemex.android.business.purchase.qpl.model

import java.io.Serializable

class QplQuotationButtonLabelModel : Serializable {
    /**
     * description : 为提升保养体验，请先完成车辆信息补全
     * pid : 13799876
     * toastContent : {"title":"服务补充","description":"提高保养效率提升保养体验","message":"","bottomButtonTitle":"立即完善","messageList":[{"text":"选装件","count":3}]}
     */
    var description: String? = null
    var pid: String? = null
    var toastContent: QplQuotationContentModel? = null
}
