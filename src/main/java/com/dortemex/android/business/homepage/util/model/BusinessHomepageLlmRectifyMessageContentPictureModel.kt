/*
 * Serializable picture entry exposed through IViewPicAbstractModel. Both image getters return url
 * and the title returns enlargeText, with null turned into an empty string. It always counts as a
 * network image.
 */
package com.dortemex.android.business.homepage.util.model

import com.dortemex.android.platform.tool.inter.IViewPicAbstractModel

import java.io.Serializable

class BusinessHomepageLlmRectifyMessageContentPictureModel : Serializable, IViewPicAbstractModel {


    /** 图片url */
    @get:JvmName("getImageUrl")
    var url: String? = null
    /** 放大文案 */
    var enlargeText: String? = null
    /** 标签 */
    var tag: String? = null

    override fun getShowImageUrl(): String {
        return url ?: ""
    }

    override fun getTitle(): String {
        return enlargeText ?: ""
    }

    override fun isNetUrl(): Boolean {
        return true
    }

    override fun setNetUrl(netUrl: Boolean) {

    }

    override fun setNetUrl(netUrl: String?) {

    }

    /**
     * The url property's getter is renamed to getImageUrl so its JVM signature does not clash with
     * this override.
     */
    override fun getUrl(): String {
        return url ?: ""
    }

    override fun getDisplayName(): String {
        return ""
    }

}
