/*
 * Mutable Serializable holder of prepayment data; every String field starts null and the Boolean
 * flag starts false.
 */
package com.dortemex.android.business.welcome.arrive.model

import java.io.Serializable

class PrePayInfo : Serializable {
    var prepayAmount: String? = null
    var prepayInstructionId: String? = null
    var prepayTime: String? = null
    var prepaymentId: String? = null
    var refundMsg: String? = null
    var isDisplayRefundButton = false
}
