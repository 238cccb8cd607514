/*
 * Serializable holder of four nullable string fields, each starting as an empty string.
 */
package com.dortemex.android.business.web.main.model

import java.io.Serializable

class BottomMenuModel : Serializable {
    var applicationId: String? = ""
    var rightName: String? = ""
    var code: String? = ""
    var action: String? = ""
}
