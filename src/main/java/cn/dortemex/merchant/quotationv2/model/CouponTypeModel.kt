/*
 * Serializable coupon group with a usability flag, count and items.
 */
package cn.dortemex.merchant.quotationv2.model

import java.io.Serializable

class CouponTypeModel : Serializable {
    var usable: Boolean = true
    /**
     * Count is stored apart from items, and nothing here keeps the two equal.
     */
    var count: Int = 0
    var items: ArrayList<CouponItemModel> = arrayListOf()
}
