package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * 报价商品上的标签，随商品在报价单新旧模型之间传递
 */
class ProductTag : Serializable {
    /** CHANNEL, QUALITY, ACTIVITY or ATTRIBUTE. */
    var type: String? = null
    /** Colour style of a channel tag, e.g. BLUE. */
    var styleType: String? = null
    var description: String? = null
    /** Tip shown when the tag is tapped; an empty title shows nothing. */
    var toastContent: ToastContent = ToastContent()

    class ToastContent : Serializable {
        var title: String = ""
    }
}
