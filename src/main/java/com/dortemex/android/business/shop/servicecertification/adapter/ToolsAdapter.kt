/*
 * Binds each tool group to a row holding its own nested vertical list. Each bind builds a fresh
 * ToolsItemAdapter from the group's toolId and the host activity, then feeds it the group's
 * picture list.
 */
package com.dortemex.android.business.shop.servicecertification.adapter

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.databinding.ToolsSwapperBinding
import com.dortemex.android.business.shop.servicecertification.model.ServiceDetailV2
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder

class ToolsAdapter(val activity: Activity) : BaseDataBindingAdapter<ServiceDetailV2.ToolInfosResp, ToolsSwapperBinding, BaseDataBindingViewHolder<ToolsSwapperBinding>>(R.layout.item_certificate_tools_swapper) {
    override fun convert(holder: BaseDataBindingViewHolder<ToolsSwapperBinding>, item: ServiceDetailV2.ToolInfosResp?) {
        // A new inner adapter is made on every bind, so a recycled row never keeps the previous
        // group's toolId. A null item passes a null toolId and a null list.
        val adapter = ToolsItemAdapter(item?.toolId, activity)
        holder.binding.toolsModel = item
        holder.binding.detailText.text = item?.toolName
        holder.binding.toolsRecycler.adapter = adapter
        holder.binding.toolsRecycler.layoutManager = LinearLayoutManager(activity)
        // Data is set only after the adapter and layout manager are attached to the recycler.
        adapter.setNewData(item?.toolPictureList)
    }
}
