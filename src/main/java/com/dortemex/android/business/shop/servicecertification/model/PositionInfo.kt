package com.dortemex.android.business.shop.servicecertification.model

import java.io.Serializable

/**
 * One line of a certification's work-station information: its name and its detail text.
 */
class PositionInfo : Serializable {
    var name: String? = null
    var detail: String? = null
}
