/*
 * Serializable holder for a message with mileage and time text, all nullable.
 */
package cn.dortemex.merchant.quotationv2.model

import java.io.Serializable

class QplQuotationMessageModel : Serializable {

    var message: String? = null
    var mileage: String? = null
    var time: String? = null

}
