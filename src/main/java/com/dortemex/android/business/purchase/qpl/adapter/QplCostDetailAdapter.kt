/*
 * Binds each cost-detail row in a BaseQuickAdapter list. Four item text fields go into TextViews,
 * and the purchase order number view is registered as a child click target.
 */
package com.dortemex.android.business.purchase.qpl.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.qpl.model.QplPriceDetailModel

/**
 * 成本明细
 */

class QplCostDetailAdapter : BaseQuickAdapter<QplPriceDetailModel, BaseViewHolder>(R.layout.item_qpl_cost_detail) {

  /**
   * A null item still binds the row, with all four fields set to empty strings.
   */
  override fun convert(helper: BaseViewHolder, item: QplPriceDetailModel?) {
    helper.setText(R.id.tv_name, item?.goodName ?: "")
      .setText(R.id.tv_purchase_order_no, item?.shopBuyId ?: "")
      .setText(R.id.tv_cost, item?.displayPrice ?: "")
      .setText(R.id.tv_num, item?.displayNum ?: "")
      .addOnClickListener(R.id.tv_purchase_order_no)
  }
}
