/*
 * Serializable holder for a tip's text, which defaults to empty, and an optional color string.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

class CommonTipModel : Serializable {
    /**
     * 即为type 类型字段
     */
    var text: String = ""
    /**
     * 字体颜色
     */
    var color: String? = null
}
