/*
 * Binds each batch-sign item to one row of the sign-detail list. The row text joins a 1-based
 * position, the submit time, the product description and the price formatted with the item's
 * currency. The checkbox icon follows the item's selected flag. Clicks on the detail button and
 * the checkbox are registered as child clicks, so the screen that hosts the adapter handles them.
 */
package com.dortemex.android.business.quotation.quotationv1.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv1.model.QuotationSimpleDetailModel
import com.dortemex.android.lib.util.CommonUtils2

class QuotationSignDetailAdapter :
    BaseQuickAdapter<QuotationSimpleDetailModel.BatchSignItem, BaseViewHolder>(R.layout.item_quotation_sign_quota_detail) {

    override fun convert(helper: BaseViewHolder, item: QuotationSimpleDetailModel.BatchSignItem?) {
        // The model's list allows null entries, and a null entry leaves its row unbound.
        item ?: return
        helper.addOnClickListener(R.id.qrb_go_detail)
        helper.addOnClickListener(R.id.iv_select)
        // The adapter position is zero-based, so the third row (pos 2) starts with "3.".
        val pos = helper.adapterPosition
        val str =
            "${pos + 1}." + item.submitTime + " " + item.productDescribe + " " + CommonUtils2.formatPrice(
                item.price,
                item.currency
            )
        helper.setText(R.id.tv_detail, str)
        helper.setImageResource(R.id.iv_select, if (item.selected) R.drawable.business_base_icon_checkbox_checked else R.drawable.business_base_icon_checkbox_uncheck)
    }
}
