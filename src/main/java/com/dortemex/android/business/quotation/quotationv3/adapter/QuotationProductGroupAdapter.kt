/*
 * Binds each QuotationProductModel in the given list to the group-product row layout, filling only
 * the name text with its productName, so any other model fields are not shown.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel

/**
 * 组合商品适配器
 */
class QuotationProductGroupAdapter(data: List<QuotationProductModel>) :
        BaseQuickAdapter<QuotationProductModel, BaseViewHolder>(R.layout.business_quotation_item_product_group, data) {

    override fun convert(helper: BaseViewHolder, item: QuotationProductModel) {
        helper?.setText(R.id.tvName, item.productName)
    }

}
