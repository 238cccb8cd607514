/*
 * Serializable check step with an id, a display name, a mustCheck flag and a key name that
 * defaults to empty.
 */
package com.dortemex.android.business.checkcar.precheck5.model

import java.io.Serializable

class PreCheckMainItemModel : Serializable{
    var mustCheck = false
    var stepId: String? = null
    var stepDisplayName: String? = null
    var keyName: String? = ""
}
