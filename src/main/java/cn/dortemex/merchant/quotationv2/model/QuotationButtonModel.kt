/*
 * Serializable action button with code, label, importance, display status, sort order and an
 * optional tip.
 */
package cn.dortemex.merchant.quotationv2.model

import java.io.Serializable

class QuotationButtonModel : Serializable {
    var code: String = ""
    var description: String = ""
    var importance: Boolean = false
    var displayStatus: Int = 0
    var sortNum: Int = 0
    var tip: String? = null

    /**
     * Sets code, description and importance in one call and returns this same instance for
     * chaining. displayStatus, sortNum and tip keep their current values.
     */
    fun setData(code: String, description: String, importance: Boolean): QuotationButtonModel {
        this.code = code
        this.description = description
        this.importance = importance
        return this
    }
}
