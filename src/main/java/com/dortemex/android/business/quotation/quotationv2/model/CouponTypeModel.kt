/*
 * Serializable grouping of coupons: a usable flag that defaults to true, a count and a list of
 * CouponItemModel items.
 */
package com.dortemex.android.business.quotation.quotationv2.model

import java.io.Serializable

/**
 * count is a separate field, and nothing here keeps it equal to items.size.
 */
class CouponTypeModel : Serializable {
    /**
     * 是否可用
     */
    var usable = true
    /**
     * 优惠券个数
     */
    var count: Int = 0
    /**
     * 优惠券列表
     */
    var items = ArrayList<CouponItemModel>()
}
