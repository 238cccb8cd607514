/*
 * Binds each vehicle-use option to a row showing its vehicleValue, and shows the confirm mark only
 * on the row whose vehicleCode equals code.
 */
package com.dortemex.android.business.order.battery.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.order.R
import com.dortemex.android.business.order.battery.model.VehicleUseModel

class VehicleUseAdapter : BaseQuickAdapter<VehicleUseModel, BaseViewHolder>(R.layout.item_select_owner) {
    var code: String? = null
    override fun convert(helper: BaseViewHolder, model: VehicleUseModel?) {
        helper.setText(R.id.tv_name, model?.vehicleValue)
        // A null code also matches a row whose vehicleCode is null; rows already drawn change only
        // when they are bound again.
        helper.setVisible(R.id.iv_confirm, code == model?.vehicleCode)
    }

}
