/*
 * Serializable customer opinion: who acted, when, and the advice given, each nullable.
 */
package cn.dortemex.merchant.quotationv2.model

import java.io.Serializable

class QuotationCustomerOpinion : Serializable {
    var operator: String? = null
    var operatingTime: String? = null
    var operationalAdvice: String? = null
}
