/*
 * Serializable holder for one confirmation way, whose code selects the icon in the adapter and
 * whose name becomes the button label.
 */
package com.dortemex.android.business.checkcar.threecheck.model

import java.io.Serializable

class CarCheckConfirmWayModel : Serializable {
    var confirmWayCode //确认方式code
            : String? = null
    var confirmWayName //确认方式name
            : String? = null
}
