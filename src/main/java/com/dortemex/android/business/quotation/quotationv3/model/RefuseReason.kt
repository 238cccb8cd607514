package com.dortemex.android.business.quotation.quotationv3.model

import java.io.Serializable

/**
 * 不允许修改的原因
 */
class RefuseReason : Serializable {
    var reason: String? = null
}
