/*
 * Shows key/value pairs in the item_key_value row layout: convert casts each list item to
 * ExtraInfoBean.KeyValue, and bindItem writes its name and value into two text views.
 */
package cn.dortemex.merchant.servicecertification.adapter

import cn.dortemex.merchant.R
import cn.dortemex.merchant.servicecertification.bean.ExtraInfoBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BasicInfoAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_key_value) {
    override fun convert(holder: BaseViewHolder, item: Any?) {
        // Any item that is not a KeyValue or null throws ClassCastException here; a null item
        // passes null to both setText calls.
        bindItem(holder, item as ExtraInfoBean.KeyValue?)
    }

    protected fun bindItem(holder: BaseViewHolder, item: ExtraInfoBean.KeyValue?) {
        holder.setText(R.id.item_key, item?.name)
        holder.setText(R.id.item_value, item?.value)
    }
}
