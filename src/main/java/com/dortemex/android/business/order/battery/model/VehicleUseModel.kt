/*
 * Serializable holder for one vehicle-use option's code and display value.
 */
package com.dortemex.android.business.order.battery.model

import java.io.Serializable

class VehicleUseModel : Serializable {

    var vehicleCode: String? = null
    var vehicleValue: String? = null

}
