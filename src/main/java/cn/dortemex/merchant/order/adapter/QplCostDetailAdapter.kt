/*
 * Fills each cost detail row with goods name, purchase order number, price and quantity, showing
 * an empty string when the item or a field is null; convert only forwards to the overridable
 * bindDetail.
 */
package cn.dortemex.merchant.order.adapter

import cn.dortemex.merchant.R
import cn.dortemex.merchant.order.model.QplPriceDetailModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 成本详情子项适配器
 */
class QplCostDetailAdapter : BaseQuickAdapter<QplPriceDetailModel, BaseViewHolder>(R.layout.item_qpl_cost_detail) {

    override open fun convert(holder: BaseViewHolder, item: QplPriceDetailModel?){
        bindDetail(holder, item)
    }

    protected open fun bindDetail(helper: BaseViewHolder, model: QplPriceDetailModel?) {
        helper.setText(R.id.tv_name, model?.goodName ?: "")
        helper.setText(R.id.tv_purchase_order_no, model?.shopBuyId ?: "")
        helper.setText(R.id.tv_cost, model?.displayPrice ?: "")
        helper.setText(R.id.tv_num, model?.displayNum ?: "")
        // Registers the order number as a child click target, so taps on it reach the adapter's
        // child click listener instead of the row click.
        helper.addOnClickListener(R.id.tv_purchase_order_no)
    }

}
