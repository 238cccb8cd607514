/*
 * Binds one coupon to a card: the value area, the threshold line, the type label, the validity
 * range, the shop, the reason text and the selection and claim marks. Three constructor values
 * steer each row. unusable feeds the reason block, isUnClaimed switches between claim mode and
 * selection mode, and data holds the coupons already chosen, matched by proofId. Server display
 * strings take precedence, and numbers are formatted locally only when those strings are absent.
 */
package com.dortemex.android.business.quotation.quotationv2.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.CouponItemModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailCouponItem
import com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailIntentData
import com.dortemex.android.lib.util.ObjectUtil

import java.text.DecimalFormat

class CouponListAdapter(private val unusable: Boolean, private val data: QuotationDetailIntentData?, private val isUnClaimed: Boolean) : BaseQuickAdapter<CouponItemModel, BaseViewHolder>(R.layout.item_quotation_v2_coupon) {

    override fun convert(helper: BaseViewHolder, item: CouponItemModel?) {
        if (item == null) {
            return
        }
        if (isUnClaimed) {
            // In claim mode, setGone receives true only for the first row; in selection mode it
            // always receives false.
            helper.setGone(R.id.view_top_space, helper.layoutPosition == 0)
        } else {
            helper.setGone(R.id.view_top_space, false)
        }
        // "#.##" drops trailing zeros and keeps at most two decimals, so "8.50" gives "8.5" and
        // "20.00" gives "20".
        val format = DecimalFormat("#.##")
        if (ObjectUtil.checkNotNull(item.amountAreaHeadDisplay)) {
            helper.setText(R.id.tv_discount, item.amountAreaHeadDisplay)
            helper.setVisible(R.id.flag, false)
        } else {
            // A null promotionType is not equal to 0, so it takes the discount branch. Only type 0
            // shows reduceAmount with the flag visible.
            if (item.promotionType != 0) {
                val discount: String? = item.discount
                if (discount != null) {
                    helper.setText(R.id.tv_discount, format.format(discount.toFloat()) + "折")
                    helper.setVisible(R.id.flag, false)
                }
            } else {
                if (item.reduceAmount != null) {
                    helper.setVisible(R.id.flag, true)
                    helper.setText(R.id.tv_discount, format.format(item.reduceAmount!!.toFloat()).toString() + "")
                }
            }
        }
        if (ObjectUtil.checkNotNull(item.thresholdAmountAreaDisplay)) {
            helper.setText(R.id.tv_min_money, item.thresholdAmountAreaDisplay)
        } else {
            item.minMoney
            // Without a server threshold text, minMoney is formatted into the template, so
            // "100.00" gives "满100可用".
            helper.setText(R.id.tv_min_money, "满" + format.format(item.minMoney!!.toFloat()) + "可用")
        }
        // The reason block's flag follows unusable directly, so CouponTypeListAdapter sets it for
        // groups that are not usable.
        helper.setGone(R.id.qrl_des, unusable)
        helper.setText(R.id.tv_coupon_name, item.promotionName)
        if (ObjectUtil.checkNotNull(item.promotionTypeName))
            helper.setText(R.id.tv_coupon_type, item.promotionTypeName)
        else
            helper.setText(R.id.tv_coupon_type, getPromotionTypeLabel(item.promotionType))
        helper.setText(R.id.tv_coupon_validity, item.startTime + "-" + item.endTime)
        helper.setText(R.id.tv_coupon_use_shop, "适用门店：" + item.shopName)
        helper.setText(R.id.tv_rule_detail, "·" + item.notAvailableReason)
        helper.setGone(R.id.iv_selected,
                if (isUnClaimed) false else data?.let { isCouponSelected(item.proofId, data.coupons) } ?: false)
        helper.setGone(R.id.tv_claimed, isUnClaimed)
        // Registers tv_claimed for the adapter's item-child click callback, separate from the
        // whole-row item click.
        helper.addOnClickListener(R.id.tv_claimed)
    }

    /**
     * Only types 0, 2, 4 and 5 have a label; null or any other value gets the fallback text.
     */
    private fun getPromotionTypeLabel(promotionType: Int?) = when (promotionType) {
        0 -> "满减券"
        2 -> "实付券"
        4 -> "折扣券"
        5 -> "实物券"
        else -> "未找到符合要求的券类型"
    }

    // Every coupon in the list is compared
    private fun isCouponSelected(proofId: String?, coupons: MutableList<out QuotationDetailCouponItem>?): Boolean {
        // Returns at the first coupon whose proofId equals proofId. A null list or no match gives
        // false, and two null ids compare equal.
        coupons?.forEach { if (proofId == it.proofId) return true }
        return false
    }
}
