/*
 * Binds each pre-check module row: a title string picked from the module's keyName, the step's
 * display name, and a badge driven by the mustCheck flag.
 */
package com.dortemex.android.business.checkcar.precheck5.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck5.model.PreCheckMainItemModel

class PreCheckModuleAdapter :
    BaseQuickAdapter<PreCheckMainItemModel, BaseViewHolder>(R.layout.business_checkcar_item_precheck_module_v2) {
    /**
     * Unknown or null codes fall back to the customerDesc string, the same one "CustomerRequires"
     * maps to. So "Engine" or null both show that title.
     */
    private fun mapCheckCodeToTitleRes(checkCode: String?): Int {
        return when (checkCode) {
            "Exterior" -> R.string.exterior
            "Interior" -> R.string.interior
            "Other" -> R.string.other
            "CarInfo" -> R.string.dashboard
            "CustomerRequires" -> R.string.customerDesc
            else -> R.string.customerDesc
        }
    }

    override fun convert(helper: BaseViewHolder, model: PreCheckMainItemModel?) {
        helper.setText(R.id.iv_check_icon, mapCheckCodeToTitleRes(model?.keyName))
        helper.setText(R.id.tv_check_name, model?.stepDisplayName)
        // A null model passes false for the badge rather than a null Boolean.
        helper.setGone(R.id.bv_iuts_segment_badge, model?.let {
            it.mustCheck
        } ?: false)
    }
}
