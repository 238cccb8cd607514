/*
 * Fills the rows of a delivery-rule list from freight item models. Each row shows the group name,
 * a distance label and three fees formatted by FormatUtils.formatPrice, and the tip area is
 * registered as a child click target.
 */
package com.dortemex.android.business.purchase.qpl.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.qpl.model.QuotaFreightDetailListModel
import com.dortemex.android.lib.util.FormatUtils

/**
 * 配送规则
 */
class QplFreightRuleAdapter : BaseQuickAdapter<QuotaFreightDetailListModel.QuotaFreightItemModel, BaseViewHolder>(R.layout.item_qpl_freight_rule) {

    override fun convert(helper: BaseViewHolder, item: QuotaFreightDetailListModel.QuotaFreightItemModel?) {
        // A null item binds nothing, and no click listener is added for that row.
        item?.let {
            // The raw distance is embedded in the label, so 3.5 shows as "总距离3.5KM".
            helper.setText(R.id.tv_delivery_type, it.groupName)
                .setText(R.id.tv_delivery_distance, "总距离${it.ridingDistance}KM")
                .setText(R.id.tv_base_freight, FormatUtils.formatPrice(it.baseFee))
                .setText(R.id.tv_xj_freight, FormatUtils.formatPrice(it.addFee))
                .setText(R.id.tv_yf_freight, FormatUtils.formatPrice(it.deliveryFee))
                .addOnClickListener(R.id.ll_tip)

        }
    }

}
