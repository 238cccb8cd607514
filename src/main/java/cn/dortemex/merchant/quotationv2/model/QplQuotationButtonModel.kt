/*
 * Serializable button description for quotation screens, holding code, label, importance, tip,
 * display status and sort order; setData fills only the first three and returns the same instance
 * for chaining.
 */
package cn.dortemex.merchant.quotationv2.model

import java.io.Serializable

class QplQuotationButtonModel : Serializable{

    var code: String  = ""
    var description: String  = ""
    var importance: Boolean  = false
    var tip: String? = null
    var displayStatus:Int = 0
    var sortNum = 0

    fun setData(code: String, description: String, importance: Boolean): QplQuotationButtonModel {
        this.code = code
        this.description = description
        this.importance = importance
        return this
    }

}
