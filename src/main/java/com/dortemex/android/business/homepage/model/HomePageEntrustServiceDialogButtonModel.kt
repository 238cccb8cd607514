/*
 * One dialog button with nullable operate, text and url strings.
 */
package com.dortemex.android.business.homepage.model

import java.io.Serializable

class HomePageEntrustServiceDialogButtonModel : Serializable {
    var operate: String? = null
    var text: String? = null
    var url: String? = null
}
