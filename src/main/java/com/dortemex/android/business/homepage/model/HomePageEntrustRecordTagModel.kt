/*
 * A record tag: its text plus border, background and text colours, all nullable strings.
 */
package com.dortemex.android.business.homepage.model

import java.io.Serializable

class HomePageEntrustRecordTagModel : Serializable {
    var borderColor: String? = null
    var text: String? = null
    var backgroundColor: String? = null
    var textColor: String? = null

}
