package com.dortemex.android.business.checkcar.precheck2.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.model.PreCheckMainItemModel

/**
 * Modules of the pre-check main screen, laid out as a grid: each shows its step name, and a
 * finished step shows the done mark. Whether a module opens is decided by the screen from
 * canClick.
 */
class PreCheckModuleAdapter :
    BaseQuickAdapter<PreCheckMainItemModel, BaseViewHolder>(R.layout.business_checkcar_item_precheck_module) {

    override fun convert(helper: BaseViewHolder, item: PreCheckMainItemModel?) {
        item ?: return
        helper.setText(R.id.tv_check_name, item.stepDisplayName)
        helper.setGone(R.id.iv_check_done, item.hasDone)
    }
}
