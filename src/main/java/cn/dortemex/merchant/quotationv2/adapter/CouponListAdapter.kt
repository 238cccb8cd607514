/*
 * Binds coupon items into list rows in one of two display modes chosen by isUnClaimed. In
 * unclaimed mode the discount and minimum amounts are divided by 100 and formatted, and the claim
 * button shows. Otherwise the amounts are shown as given, and the coupon whose promotionCode
 * equals code gets the selected tick. The unusable flag controls the explanation icon. Taps on the
 * claim button reach the host through the adapter's child-click listener.
 */
package cn.dortemex.merchant.quotationv2.adapter

import cn.dortemex.merchant.R
import cn.dortemex.merchant.quotationv2.model.CouponItemModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.DecimalFormat

/**
 * <p>优惠券列表数据适配器</p>
 *
 */
class CouponListAdapter(private val unusable: Boolean, private val code: Int, private val isUnClaimed: Boolean)  : BaseQuickAdapter<CouponItemModel, BaseViewHolder>(R.layout.item_quotation_v2_coupon) {

    override fun convert(helper: BaseViewHolder, item: CouponItemModel?) {
        bindCouponItem(helper, item)
    }

    private fun bindCouponItem(helper: BaseViewHolder, item: CouponItemModel?) {
        item?.let {
            if (isUnClaimed) {
                val decimalFormat = DecimalFormat("#.##")
                // Example: 1550 becomes 15.5 and 2000 becomes 20, because the #.## pattern keeps
                // at most two decimals and drops trailing zeros.
                val discount = decimalFormat.format(item.discount.toFloat() / 100f)
                val minMoney = decimalFormat.format(item.minMoney.toFloat() / 100f)
                helper.setText(R.id.tv_discount, discount) // 优惠金额
                helper.setText(R.id.tv_min_money, "满" + minMoney + "可用") // 满多少可用
                // In setGone the second argument is the visibility flag: true shows the view and
                // false removes it from layout.
                helper.setGone(R.id.view_top_space, helper.layoutPosition == 0) // 只有第一项显示顶部间隔
            } else {
                helper.setText(R.id.tv_discount, item.discount) // 优惠金额
                helper.setText(R.id.tv_min_money, "满" + item.minMoney + "可用")  // 满多少可用
                helper.setGone(R.id.view_top_space, false) // 都没有间隔
            }

            helper.setGone(R.id.qrl_des, unusable) // 是否显示不可用解释的图标
            helper.setText(R.id.tv_name, item.promotionName) // 优惠券名称
            helper.setText(R.id.tv_coupon_type, item.promotionTypeName) // 优惠券类型
            helper.setText(R.id.tv_coupon_validity, "${item.startTime}-${item.endTime}") // 有效期时间
            helper.setText(R.id.tv_coupon_use_shop, "适用门店：${item.shopName}") // 适用门店

            helper.setText(R.id.tv_rule_detail, "·${item.notAvailableReason}") // 不可用原因
            // Example: with code 7, only the row whose promotionCode is 7 shows the tick, and
            // never in unclaimed mode.
            helper.setGone(R.id.iv_selected, !isUnClaimed && item.promotionCode == code) // 是否被选中
            helper.setGone(R.id.tv_claimed, isUnClaimed) // 是否显示领取按钮
            // The claim button is visible only in unclaimed mode, so in practice only those rows
            // report child clicks.
            helper.addOnClickListener(R.id.tv_claimed) // 领取按钮点击事件
        }
    }


}
