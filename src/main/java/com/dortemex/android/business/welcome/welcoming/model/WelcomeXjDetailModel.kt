/*
 * Serializable holder for one record's detail: identifiers, car, status, times, phone and
 * per-button flags, which arrive as strings rather than booleans.
 */
package com.dortemex.android.business.welcome.welcoming.model

import java.io.Serializable

class WelcomeXjDetailModel : Serializable {

    var recId: String? = null
    var welcomeId: String? = null
    var carInfo: CarInfo? = null
    /**
     * Nullable, unlike the list model's status, though it defaults to 0.
     */
    var status: Int? = 0
    var carPlate: String? = null
    var createTime: String? = null
    var userTel: String? = null
    var showViewProcessButton: String? = null
    var showReceiveDetailButton: String? = null
    var showInviteUserConfirmButton: String? = null
    var showCancelButton: String? = null
    var showEditButton: String? = null
    var confirmTime: String? = null
    var cancelTime: String? = null
    var bayNumberTypeDescList: List<String>? = null

}
