/*
 * Shows each order number string in a list row after a fixed label and "TH", so "123" is shown as
 * "订单号：TH123".
 */
package com.dortemex.android.business.quotation.quotationv2.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R

class OrderListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_quotation_order) {

  override fun convert(helper: BaseViewHolder, item: String) {
    val tvOrderNum = helper.getView<TextView>(R.id.tv_order_num)
    tvOrderNum.text = "订单号：TH${item}"
  }
}
