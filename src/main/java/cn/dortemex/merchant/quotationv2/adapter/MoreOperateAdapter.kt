/*
 * Shows each QuotationButtonModel as a single text row labelled with its description.
 */
package cn.dortemex.merchant.quotationv2.adapter

import cn.dortemex.merchant.R
import cn.dortemex.merchant.quotationv2.model.QuotationButtonModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * <p>更多操作</p>
 */
class MoreOperateAdapter() : BaseQuickAdapter<QuotationButtonModel,BaseViewHolder>(R.layout.item_text_simple)  {

    override fun convert(helper: BaseViewHolder, item: QuotationButtonModel) {
        bindOperateItem(helper, item)
    }

    /**
     * The parameter is nullable, but convert only ever passes the non-null item it receives.
     */
    private fun bindOperateItem(helper: BaseViewHolder, item: QuotationButtonModel?) {
        helper.setText(R.id.tv_name,item?.description)
    }
}
