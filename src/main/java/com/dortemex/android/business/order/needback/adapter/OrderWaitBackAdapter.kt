/*
 * Binds each WaitBackOrderModel to a card that shows its order number, Chinese status text and
 * creation time.
 */
package com.dortemex.android.business.order.needback.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.order.R
import com.dortemex.android.business.order.needback.model.WaitBackOrderModel

internal class OrderWaitBackAdapter : BaseQuickAdapter<WaitBackOrderModel, BaseViewHolder>(R.layout.item_tire_wait_back) {
    override fun convert(helper: BaseViewHolder, model: WaitBackOrderModel) {
        // A non-blank after-sale number is appended directly to the order number with no
        // separator, for example "A1" and "S9" give "A1S9".
        if (model.afterSaleOrderNoStr.isNullOrBlank()) {
            helper.setText(R.id.tv_order_no, model.orderNo)
        } else {
            helper.setText(R.id.tv_order_no, String.format("%s%s", model.orderNo, model.afterSaleOrderNoStr))
        }
        helper.setText(R.id.tv_order_status, model.cnStatus)
        helper.setText(R.id.tv_order_cancel_time, model.createTime)
    }
}
