/*
 * Renders coupon groups, one row per CouponTypeModel. Each row holds a nested RecyclerView filled
 * by a new CouponListAdapter in selection mode. Usable groups show their count through a formatted
 * string resource at full opacity. Unusable groups show a fixed text at half opacity, and taps on
 * their coupons are ignored. In a usable group, a tap passes the tapped coupon to the
 * CouponItemListener given at construction. The shared QuotationDetailIntentData goes to each
 * inner adapter so that coupons already chosen are marked.
 */
package com.dortemex.android.business.quotation.quotationv2.adapter

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.CouponTypeModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailIntentData
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration

import coupon.listener.CouponItemListener

class CouponTypeListAdapter(private val couponItemClickListener: CouponItemListener,
                            private val data: QuotationDetailIntentData)
  : BaseQuickAdapter<CouponTypeModel, BaseViewHolder>(R.layout.item_quotation_v2_coupon_type) {

  override fun convert(helper: BaseViewHolder, item: CouponTypeModel?) {
    if (item == null) return
    val llCouponType = helper.getView<LinearLayout>(R.id.ll_coupon_type)
    if (item.usable) {
      helper.setText(R.id.tv_coupon_num, FormatUtils.fromHtml(ContextHolder.getContext().getString(R.string.quotation_v2_coupon_num,
              "${item.count}张")))
      llCouponType.alpha = 1f
    } else {
      helper.setText(R.id.tv_coupon_num, "不可用优惠券(${item.count}张)")
      llCouponType.alpha = 0.5f
    }
    val listView = helper.getView<RecyclerView>(R.id.recyclerView)
    // Vertical scrolling is disabled, so the nested list lays out all its rows inside the outer
    // list and never scrolls on its own.
    val layoutManager = object : LinearLayoutManager(ContextHolder.getContext()) {
      override fun canScrollVertically(): Boolean = false
    }
    listView.layoutManager = layoutManager
    // The holder's RecyclerView is reused on every rebind, so the 12f bottom spacing is added only
    // once instead of stacking up with each bind.
    if (listView.itemDecorationCount == 0) {
      listView.addItemDecoration(SpaceItemDecoration(12f, Decoration.BOTTOM))
    }
    // A new inner adapter is made on each bind. unusable is the inverse of item.usable, and
    // isUnClaimed is fixed to false.
    val couponItemAdapter = CouponListAdapter(!item.usable, data, false)
    couponItemAdapter.setOnItemClickListener(
            { adapter, view, position -> onCouponItemClick(item, adapter, view, position) })
    listView.adapter = couponItemAdapter
    couponItemAdapter.setNewData(item.items)
  }

  private fun onCouponItemClick(item: CouponTypeModel, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    if (!item.usable) return
    // position indexes item.items, the same list given to the inner adapter, so the row and the
    // model stay aligned.
    if (ObjectUtil.checkNull(item.items[position])) {
      ToastUtil2.getInstance().showShort(ContextHolder.getContext(), "该优惠券不存在")
    } else {
      couponItemClickListener.onItemClick(item.items[position])
    }
  }
}
