/*
 * Serializable title-bar settings; by default the bar and back button show, not dark.
 */
package com.dortemex.android.midlib.lanhu.ew.model

import java.io.Serializable

class EwTitleBarUpdateModel : Serializable {
    var title: String? = null
    var isVisible = true
    var isBackVisible = true
    var isDark = false
    var navBarColor: String? = null
}
