package com.dortemex.android.business.homepage.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.homepage.R
import com.dortemex.android.business.homepage.model.ReduceShopModel

/**
 * The stores of the development-coefficient card's fee reduction (this period's or the expected one), one row each.
 */
class ReduceShopListAdapter :
    BaseQuickAdapter<ReduceShopModel, BaseViewHolder>(R.layout.business_homepage_reduce_shop_item) {

    /** Shows the stores of the last answer; null (a failed request) empties the list. */
    fun setDataList(list: List<ReduceShopModel>?) {
        setNewData(list?.toMutableList())
    }

    override fun convert(helper: BaseViewHolder, item: ReduceShopModel?) {
        helper.setText(R.id.tv_reduce_shop_name, item?.shopName ?: "")
        helper.setText(R.id.tv_reduce_shop_id, item?.shopId ?: "")
    }
}
