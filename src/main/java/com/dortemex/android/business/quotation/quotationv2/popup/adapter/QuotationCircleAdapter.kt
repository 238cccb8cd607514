/*
 * Binds each QuotationMessageModel to one circle-info list item. The mileage and time go behind
 * fixed labels, and the message is rendered as HTML through FormatUtils.fromHtml.
 */
package com.dortemex.android.business.quotation.quotationv2.popup.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationMessageModel
import com.dortemex.android.lib.util.FormatUtils

class QuotationCircleAdapter : BaseQuickAdapter<QuotationMessageModel, BaseViewHolder>(R.layout.item_quotation_service_circle_info) {
    override fun convert(holder: BaseViewHolder, item: QuotationMessageModel?) {
                // On a null item no setText call runs, so a recycled holder keeps whatever texts
                // it showed before.
                if (item != null) {
                    holder.setText(R.id.tvMileage, "推荐保养里程：" + item.mileage)
                    holder.setText(R.id.tvTime, "推荐保养日期：" + item.time)
                    holder.setText(R.id.tvMessage, FormatUtils.fromHtml(item.message))
                }
    }
}
