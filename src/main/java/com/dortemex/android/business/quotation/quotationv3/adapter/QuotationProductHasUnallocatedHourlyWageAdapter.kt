/*
 * Lists products whose install fee still has unallocated units, showing for each the maximum
 * quantity, taken from count, and how many units are already allocated.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv3.model.QuotationProductHourlyWageModel
import com.dortemex.android.lib.util.FormatUtils

/**
 * 有未分配安装费用的商品 adapter
 */
class QuotationProductHasUnallocatedHourlyWageAdapter :
        BaseQuickAdapter<QuotationProductHourlyWageModel, BaseViewHolder>(R.layout.business_quotation_item_product_has_unallocated_wage_layout) {
    override fun convert(helper: BaseViewHolder, model: QuotationProductHourlyWageModel?) {
        helper?.setText(R.id.tv_name, model?.productName.orEmpty())
        model?.count.let {
            val count = it ?: 0
            helper?.setText(R.id.tv_maximum_num, mContext.getString(R.string.business_quotation_maximum_num, count.toString()))
            // Allocated units are count minus localUnallocatedNum, with either null taken as 0.
            // For example, count 5 with 2 unallocated shows 3. A result below zero, such as 5
            // minus 7, is clamped so it shows 0.
            var allocatedNum = count - (model?.localUnallocatedNum ?: 0)
            if (allocatedNum < 0) {
                allocatedNum = 0
            }
            helper?.setText(R.id.tv_allocated_num, FormatUtils.fromHtml(mContext.getString(R.string.business_quotation_allocated_num, allocatedNum.toString())))
        }
    }
}
