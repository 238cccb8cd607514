/*
 * Serializable quote-check result holding a display flag, a message and a block type.
 */
package com.dortemex.android.business.purchase.inquiry.model

import java.io.Serializable

class InquiryQuoteCheckModel : Serializable {
    var disPlay: Boolean = false

    var message: String? = null
    var blockType: String? = null
}
