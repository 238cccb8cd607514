/*
 * Binds one deduction line per row, showing its description and its signed amount.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv3.model.QuotationHourlyWageDetailModel
import com.dortemex.android.lib.util.CommonUtils2
import kotlin.math.absoluteValue

class QuotationHourlyWageDetailAdapter : BaseQuickAdapter<QuotationHourlyWageDetailModel, BaseViewHolder>(
        R.layout.business_quotation_item_hourly_wage_detail_layout
) {
    override fun convert(helper: BaseViewHolder, item: QuotationHourlyWageDetailModel?) {
        // A missing description shows as empty text and a missing amount as 0.0.
        helper.setText(R.id.tv_name, item?.deductionDescription ?: "")
        val price = item?.deductionAmount ?: 0.0
        // Non-negative amounts are formatted directly; a negative one is formatted by its absolute
        // value with a leading minus, e.g. -12.5 becomes a minus followed by formatPrice(12.5).
        val priceText = if (price == price.absoluteValue) CommonUtils2.formatPrice(price) else "-" + CommonUtils2.formatPrice(price.absoluteValue)
        helper.setText(R.id.tv_price, priceText)
    }

}
