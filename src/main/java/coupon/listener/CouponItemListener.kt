/*
 * Callback contract for reporting a click on one coupon item model.
 */
package coupon.listener

import com.dortemex.android.business.quotation.quotationv2.model.CouponItemModel

interface CouponItemListener {

    fun onItemClick(itemModel: CouponItemModel)
}
