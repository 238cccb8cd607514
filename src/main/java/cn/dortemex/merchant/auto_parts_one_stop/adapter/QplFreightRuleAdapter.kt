/*
 * Renders one freight row per item: BaseQuickAdapter calls convert for each QuotaFreightItemModel,
 * which fills the group name, riding distance and three fees formatted by CommonUtils2 into
 * item_qpl_freight_rule.
 */
package cn.dortemex.merchant.auto_parts_one_stop.adapter

import cn.dortemex.merchant.R
import cn.dortemex.merchant.auto_parts_one_stop.model.QuotaFreightDetailListModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.lib.util.CommonUtils2

class QplFreightRuleAdapter: BaseQuickAdapter<QuotaFreightDetailListModel.QuotaFreightItemModel, BaseViewHolder>(R.layout.item_qpl_freight_rule) {
    override fun convert(helper: BaseViewHolder, model: QuotaFreightDetailListModel.QuotaFreightItemModel?){
        // A null item binds nothing, so a recycled row keeps the text it showed before.
        if (model != null) {
            helper.setText(R.id.tv_delivery_type, model.groupName)
            // The Double is appended as is, so a ridingDistance of 3.5 shows 总距离3.5KM.
            var distanceStr = "总距离"+model.ridingDistance+"KM"
            helper.setText(R.id.tv_delivery_distance, distanceStr)
            var distanceFee = CommonUtils2.formatPrice(model?.baseFee)
            helper.setText(R.id.tv_base_freight, distanceFee)
            var priceDetailFee = CommonUtils2.formatPrice(model?.addFee)
            helper.setText(R.id.tv_xj_freight, priceDetailFee)

            var baseFee = CommonUtils2.formatPrice(model?.deliveryFee)
            helper.setText(R.id.tv_yf_freight, baseFee)
            // A tap on ll_tip goes to the item-child click listener that the host sets on this
            // adapter.
            helper.addOnClickListener(R.id.ll_tip)
        }
    }
}
