/*
 * Serializable action button of a rectify message. Every field is nullable and defaults to null,
 * so callers must handle any value being missing.
 */
package com.dortemex.android.business.homepage.util.model

import java.io.Serializable

class BusinessHomepageLlmRectifyMessageButtonModel constructor(

    /** 按钮文案 */
    var text: String? = null,
    /** 操作 */
    var operate: String? = null,
    /** 按钮颜色类型 */
    var buttonColorType: String? = null,
    /** 跳转地址 */
    var url: String? = null,
    /** 自动执行时间 */
    var autoExecuteTime: Int? = null
) : Serializable
