/*
 * Shows each option's content as a single reason line.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.Options

internal class QuotationExceptionsReasonAdapterNew :
    BaseQuickAdapter<Options, BaseViewHolder>(R.layout.business_quotation_item_exception_reason) {

    override fun convert(helper: BaseViewHolder, item: Options) {
        // Only optionContent is shown; the explanation and images are not used here.
        helper.setText(R.id.tv_exception_reason, item.optionContent)
    }
}
