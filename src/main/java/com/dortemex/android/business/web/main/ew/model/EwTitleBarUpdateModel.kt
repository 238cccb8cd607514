/*
 * Serializable title-bar settings: the string fields stay null until set, and every flag defaults
 * to shown, except isDark, which defaults to false.
 */
package com.dortemex.android.business.web.main.ew.model

import java.io.Serializable

class EwTitleBarUpdateModel : Serializable {
    var title: String? = null
    var btnImg: String? = null
    var btnName: String? = null
    var btnAction: String? = null
    var navBarColor: String? = null
    var isVisible = true
    var isDark = false
    var isBackVisible = true
    var isShowStatusBar = true
}
