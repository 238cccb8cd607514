/*
 * Serializable button label data; description and pid default to empty strings and toastContent to
 * null.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

class QuotationButtonLabelModel : Serializable {
    var description: String? = ""
    var pid: String? = ""
    var toastContent: QuotationContentModel? = null
}
