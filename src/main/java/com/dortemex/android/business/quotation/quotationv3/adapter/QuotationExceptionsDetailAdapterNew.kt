/*
 * Shows one exception option per row by putting its errorExplanation into the row's single text
 * view.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.Options

//异常详情说明
class QuotationExceptionsDetailAdapterNew : BaseQuickAdapter<Options, BaseViewHolder>(R.layout.business_quotation_item_exception_detail) {

    /**
     * A null errorExplanation is passed straight to setText.
     */
    override fun convert(helper: BaseViewHolder, item: Options) {
        helper.setText(R.id.tv_exception_detail, item.errorExplanation)
    }
}
