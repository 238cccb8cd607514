package com.dortemex.android.business.homepage.util.model

import java.io.Serializable

/**
 * 标签
 */
class BusinessHomepageLlmRectifyMessageContentTagModel : Serializable {

    /** 文案 */
    var text: String? = null
    /** 颜色 */
    var color: String? = null

}
