/*
 * Single-choice reason list. The checked row is the one at index or, while index is still -1, the
 * first bound row whose code string equals the initial reasonCode. That row then becomes index.
 */
package com.dortemex.android.business.checkcar.qualitycheck.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.qualitycheck.model.QualityCheckItem

/**
 * 原因单选列表
 */
class QualityReasonAdapter(reasonCode:String?) : BaseQuickAdapter<QualityCheckItem, BaseViewHolder>(R.layout.item_quality_check_reason) {

    private var code:String? = reasonCode

    /**
     * Stays -1 until a row is matched or a caller sets it; setting it moves the check mark on the
     * next bind.
     */
    var index = -1

    override fun convert(helper: BaseViewHolder, item: QualityCheckItem?) {
        helper.setText(R.id.tv_name, item?.name)

        // The code is compared as a string, so a null item or code gives "null" and matches only a
        // reasonCode of "null".
        if (index == helper.adapterPosition || (index == -1 && TextUtils.equals(item?.code.toString(),code))) {
            if (index == -1) index = helper.adapterPosition
            helper.setImageResource(R.id.iv_icon, R.drawable.business_base_icon_radio_checked)
        } else {
            helper.setImageResource(R.id.iv_icon, R.drawable.business_base_icon_radio_unchecked)
        }
    }
}
