/*
 * Serializable split of coupon items into usable and not usable lists, both null until assigned.
 */
package cn.dortemex.merchant.quotationv2.model

import com.dortemex.android.business.quotation.quotationv2.model.CouponItemModel
import java.io.Serializable

class CouponGroupModel : Serializable {
    var notUseable: ArrayList<CouponItemModel>? = null
    var useable: ArrayList<CouponItemModel>? = null
}
