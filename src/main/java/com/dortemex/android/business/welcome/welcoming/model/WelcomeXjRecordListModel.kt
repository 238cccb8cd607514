/*
 * Serializable row of the record list. WelcomeXjRecordAdapter reads its fields to fill each row.
 */
package com.dortemex.android.business.welcome.welcoming.model

import java.io.Serializable

class WelcomeXjRecordListModel : Serializable {

    var brandUrl: String? = null
    var logoUrl: String? = null
    var brand: String? = null
    var vehicle: String? = null
    var carPlate: String? = null
    /**
     * 0, 1 and 2 select the pending, confirmed and cancelled looks in the adapter. Any other value
     * hides the status tag.
     */
    var status: Int = 0
    var recId: String? = null
    var salesName: String? = null
    var createTime: String? = null
    var confirmTime: String? = null
    var cancelTime: String? = null
    var userTel: String? = null
    var showViewProcessButton: Boolean = false
    var showReceiveDetailButton: Boolean = false
    var showInviteUserConfirmButton: Boolean = false
    var showCancelButton: Boolean = false
    /**
     * Matched against the adapter's welcomeId to decide when callBack fires.
     */
    var welcomeId: Long? = 0

}
