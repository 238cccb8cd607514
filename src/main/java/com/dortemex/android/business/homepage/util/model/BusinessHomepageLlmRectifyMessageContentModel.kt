/*
 * Serializable body of a rectify message that groups its text parts with nested picture, styled
 * footer and tag models. Every field starts as null, so any part absent from the source stays null
 * and must be checked before use.
 */
package com.dortemex.android.business.homepage.util.model

import java.io.Serializable

class BusinessHomepageLlmRectifyMessageContentModel : Serializable {


    /** 标题 */
    var contentHeader: String? = null
    /** 副标题 */
    var contentSubHeader: String? = null
    /** 内容 */
    var contentText: String? = null
    /** 图片列表 */
    var pictureList: List<BusinessHomepageLlmRectifyMessageContentPictureModel>? = null
    /** 图片标记地址 */
    var pictureMarkUrl: String? = null
    /** 底部文案 */
    var contentFooter: String? = null
    /** 底部特殊文案 */
    var contentFooterSpecialContent: List<BusinessHomepageFooterSpecialContent>? = null
    /** 标签 */
    var contentTag: BusinessHomepageLlmRectifyMessageContentTagModel? = null

}
