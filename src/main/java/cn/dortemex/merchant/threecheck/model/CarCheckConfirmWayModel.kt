/*
 * Serializable pair of a confirmation way's code and display name.
 */
package cn.dortemex.merchant.threecheck.model

import java.io.Serializable

/**
 * 三检单中确认方法和车型id
 */
class CarCheckConfirmWayModel : Serializable {
    var confirmWayCode: String? = null
    var confirmWayName: String? = null
}
