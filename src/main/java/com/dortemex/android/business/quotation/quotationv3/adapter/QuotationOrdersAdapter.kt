/*
 * Binds the linked order numbers, one order per row.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv3.model.QuotationOrderModel

/**
 * 关联订单信息 adapter
 */
class QuotationOrdersAdapter : BaseQuickAdapter<QuotationOrderModel, BaseViewHolder>(
    R.layout.layout_quotation_order_info_v3
) {

    override fun convert(helper: BaseViewHolder, item: QuotationOrderModel?) {
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        // Only the row at position 0 shows the title, so the orders read as one titled block;
        // later rows set it to GONE so it takes no space.
        if (0 == helper.adapterPosition) {
            tvTitle.visibility = View.VISIBLE
        } else {
            tvTitle.visibility = View.GONE
        }
        helper.getView<TextView>(R.id.tv_order_no).text = item?.orderNo
    }
}
