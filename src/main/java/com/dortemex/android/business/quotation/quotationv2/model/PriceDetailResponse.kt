/*
 * Holds one price detail line: a money amount and its type.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

class PriceDetailResponse : Serializable {
    var money: Double? = 0.0
    var type: String? = ""



}
