package com.dortemex.android.business.homepage.util.model

import java.io.Serializable

/**
 * 底部文案
 */
class BusinessHomepageFooterSpecialContent : Serializable {
    /** 文案 */
    var content: String? = null
    /** 文案 色值 */
    var color: String? = null
    /** 文案加粗 true.加粗*/
    var bold: Boolean? = null
}
