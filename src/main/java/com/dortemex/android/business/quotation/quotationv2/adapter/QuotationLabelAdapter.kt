/*
 * Shows each QuotationButtonLabelModel's description in tv_label of
 * item_quotation_service_check_label. A null model leaves the reused view's previous text in
 * place.
 */
package com.dortemex.android.business.quotation.quotationv2.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationButtonLabelModel

class QuotationLabelAdapter : BaseQuickAdapter<QuotationButtonLabelModel, BaseViewHolder> (R.layout.item_quotation_service_check_label){
    override fun convert(holder: BaseViewHolder, model: QuotationButtonLabelModel?) {
        if (model != null) {
            holder.setText(R.id.tv_label,model.description)
        }
    }
}
