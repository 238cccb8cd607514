/*
 * Serializable top-level rectify message that ties together its type, title picture, content body
 * and button list. Each field stays null when absent.
 */
package com.dortemex.android.business.homepage.util.model

import java.io.Serializable

class BusinessHomepageLlmRectifyMessageModel : Serializable {

    /** 类型 */
    var type: String? = null
    /** 标题图片地址 */
    var titlePictureUrl: String? = null
    /** 内容 */
    var content: BusinessHomepageLlmRectifyMessageContentModel? = null
    /** 按钮列表 */
    var buttonList: List<BusinessHomepageLlmRectifyMessageButtonModel>? = null

}
