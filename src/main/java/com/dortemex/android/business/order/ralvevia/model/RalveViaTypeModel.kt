/*
 * Serializable holder for a wash-car entry's number, name and pid.
 */
package com.dortemex.android.business.order.ralvevia.model

import java.io.Serializable

class RalveViaTypeModel : Serializable {
    var washCarNo: String? = null
     var pid: String? = null
     var washCarName: String? = null
}
