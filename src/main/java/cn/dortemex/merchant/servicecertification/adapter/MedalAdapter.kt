/*
 * Shows key/value pairs as medal rows in item_medal: convert casts each list item to
 * ExtraInfoBean.KeyValue, and bindMedal writes its name and value into two text views.
 */
package cn.dortemex.merchant.servicecertification.adapter

import cn.dortemex.merchant.R
import cn.dortemex.merchant.servicecertification.bean.ExtraInfoBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MedalAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_medal) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        // A list item of any other type throws ClassCastException; a null item passes null to both
        // setText calls.
        bindMedal(helper, item as ExtraInfoBean.KeyValue?)
    }

    protected fun bindMedal(holder: BaseViewHolder, item: ExtraInfoBean.KeyValue?) {
        holder.setText(R.id.medal_name, item?.name)
        holder.setText(R.id.medal_value, item?.value)
    }
}
