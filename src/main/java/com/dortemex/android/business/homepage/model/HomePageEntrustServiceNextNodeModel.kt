/*
 * Names the next node by key and url, with an optional HomePageEntrustServiceNextNodeDialogModel
 * dialog.
 */
package com.dortemex.android.business.homepage.model

import java.io.Serializable

class HomePageEntrustServiceNextNodeModel : Serializable {
    var dialog: HomePageEntrustServiceNextNodeDialogModel? = null
    var nextNodeKey: String? = null
    var nextNodeUrl: String? = null
}
