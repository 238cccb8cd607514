/*
 * Serializable tip entry pairing display text, empty by default, with an optional color.
 */
package cn.dortemex.merchant.quotationv2.bean

import java.io.Serializable

class CommonTipModel : Serializable {
    var text: String = ""
    var color: String? = null
}
