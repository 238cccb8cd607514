/*
 * Serializable freight breakdown: a display flag, a nullable original amount, and a nullable list
 * of per-group items that QplFreightRuleAdapter shows one per row; item fees and distance default
 * to 0.0.
 */
package cn.dortemex.merchant.auto_parts_one_stop.model

import java.io.Serializable

class QuotaFreightDetailListModel : Serializable {

    var display: Boolean = false
    var deliveryFeeDetailList: List<QuotaFreightItemModel>? = null
    var deliveryOriginAmount: Double? = null

    class QuotaFreightItemModel : Serializable{
        var groupSuccess: Boolean = false
        var baseFee: Double = 0.0
        var addFee: Double = 0.0
        var groupName: String? = null
        var ridingDistance: Double = 0.0
        var deliveryFeeDesc: String? = null
        var deliveryFee: Double = 0.0
        var failureMessage: String? = null
    }
}
