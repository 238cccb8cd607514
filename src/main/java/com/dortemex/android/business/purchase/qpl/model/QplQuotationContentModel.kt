package com.dortemex.android.business.purchase.qpl.model

import java.io.Serializable

class QplQuotationContentModel : Serializable {
    /**
     * title : 服务补充
     * description : 提高保养效率提升保养体验
     * message :
     * bottomButtonTitle : 立即完善
     * messageList : [{"text":"选装件","count":3}]
     */

    var title: String? = null
    var description: String? = null
    var message: String? = null
    var bottomButtonTitle: String? = null
    /**
     * Starts as an empty list but stays nullable. A null can still replace it, so callers must
     * check.
     */
    var messageList: List<QplQuotationMessageModel>? = ArrayList() /**
     * text : 选装件
     * count : 3
     */

}
