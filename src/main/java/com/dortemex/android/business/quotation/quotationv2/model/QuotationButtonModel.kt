/*
 * Holds the display data for one quotation button: code, text, status, order, tip and importance.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

class QuotationButtonModel  : Serializable{
    var code: String? = null
    var description: String? = null
    var displayStatus: Int? = null
    var sortNum: Int? = null
    var tip: String? = null
    var importance: Boolean? = false

    /**
     * Sets code, description and importance and returns this, so a new instance can be filled in
     * one chained call. The other fields keep their current values, which are null on a fresh
     * instance.
     */
    fun setData(
        code: String,
        description: String,
        importance: Boolean
    ): QuotationButtonModel {
        this.code = code
        this.description = description
        this.importance = importance
        return this
    }

}
