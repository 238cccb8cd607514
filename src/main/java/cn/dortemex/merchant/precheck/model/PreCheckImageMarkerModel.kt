/*
 * Serializable holder for one image marker; markerValue starts at 0 and the other fields start
 * null.
 */
package cn.dortemex.merchant.precheck.model

import java.io.Serializable

class PreCheckImageMarkerModel : Serializable {
    var markerCode: String? = null
    var markerName: String? = null
    var color: String? = null
    var markerValue: Int = 0
}
