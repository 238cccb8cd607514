/*
 * Binds pre-check step rows. Each row shows its step name plus either a 1-based order number or a
 * completion mark, chosen by the step's done flag.
 */
package com.dortemex.android.business.checkcar.precheck.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.model.PreCheckMainItemModel

/**
 * 预检流程item
 *
 */
class PreCheckMainItemAdapter : BaseQuickAdapter<PreCheckMainItemModel, BaseViewHolder>(R.layout.item_order_arrive_precheck_v2_main) {

    override fun convert(helper: BaseViewHolder, item: PreCheckMainItemModel?) {
        item?.let {
            // Subtracting the header count makes the first data row show 1; with one header,
            // layout position 1 shows 1.
            helper.setText(R.id.tv_item_order, "" + (helper.layoutPosition - headerLayoutCount + 1))
            helper.setText(R.id.tv_item, item.stepDisplayName)
            helper.setGone(R.id.tv_item_order, !item.hasDone)
            helper.setGone(R.id.img_complete, item.hasDone)
        }
    }
}
