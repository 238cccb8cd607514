/*
 * Renders each BaseInfoData as a medal row, with name and value in two texts; a null item sets
 * both texts to null.
 */
package com.dortemex.android.business.shop.servicecertification.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.shop.R
import info.BaseInfo

class MedalAdapter : BaseQuickAdapter<BaseInfo.BaseInfoData, BaseViewHolder>(R.layout.item_medal) {
    override fun convert(helper: BaseViewHolder, item: BaseInfo.BaseInfoData?) {
        helper.setText(R.id.medal_name, item?.name)
        helper.setText(R.id.medal_value, item?.value)
    }
}
