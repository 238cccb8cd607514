/*
 * Serializable check result: a block type, a message, and a display flag that is false until set.
 */
package cn.dortemex.merchant.auto_parts_one_stop.model

import java.io.Serializable

class InquiryQuoteCheckModel: Serializable {

    var blockType: String? = null
    var disPlay: Boolean = false
    var message: String? = null

}
