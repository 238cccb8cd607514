/*
 * Binds each option's reason and explanation text into the combined reason-and-detail layout,
 * optionally tinting each row's body with one background color shared by the whole adapter.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.Options

internal class QuotationExceptionsReasonAndDetailAdapter :
    BaseQuickAdapter<Options, BaseViewHolder>(R.layout.business_quotation_item_exception_reason_and_detail) {

    /**
     * -1 means no tint is set; since opaque white is also -1 as a color int, white cannot be
     * applied through this setter.
     */
    private var itemBackgroundColor = -1

    fun setItemBackgroundColor(itemBackgroundColor: Int) {
        this.itemBackgroundColor = itemBackgroundColor
    }

    override fun convert(helper: BaseViewHolder, item: Options) {
        // When no tint is set the body background is left untouched, so the row keeps whatever
        // background the layout or a previous bind left.
        if (itemBackgroundColor != -1) {
            helper.getView<ConstraintLayout>(R.id.ctl_exception_body)
                .setBackgroundColor(itemBackgroundColor)
        }
        helper
            .setText(R.id.tv_exception_reason, item.optionContent)
            .setText(R.id.tv_exception_detail, item.errorExplanation)
    }
}
