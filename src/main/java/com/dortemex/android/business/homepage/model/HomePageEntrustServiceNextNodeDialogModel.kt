/*
 * Dialog content: a title, a text and an optional list of HomePageEntrustServiceDialogButtonModel
 * buttons.
 */
package com.dortemex.android.business.homepage.model

import java.io.Serializable

class HomePageEntrustServiceNextNodeDialogModel: Serializable {
    var operateList: List<HomePageEntrustServiceDialogButtonModel>? = null
    var text: String? = null
    var title: String? = null
}
