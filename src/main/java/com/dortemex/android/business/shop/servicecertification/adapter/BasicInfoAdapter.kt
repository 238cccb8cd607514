/*
 * Renders each BaseInfoData as a key/value row, with name as key and value as value; a null item
 * sets both texts to null.
 */
package com.dortemex.android.business.shop.servicecertification.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.shop.R
import info.BaseInfo

class BasicInfoAdapter : BaseQuickAdapter<BaseInfo.BaseInfoData, BaseViewHolder>(R.layout.item_key_value) {
    override fun convert(helper: BaseViewHolder, item: BaseInfo.BaseInfoData?) {
        helper.setText(R.id.item_key, item?.name)
        helper.setText(R.id.item_value, item?.value)
    }
}
