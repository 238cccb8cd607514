/*
 * Shows each tool as a row holding a nested list. convert casts items to
 * ServiceDetailV2.ToolInfosResp. bindTools sets the binding model and tool name, attaches a new
 * ToolsItemAdapter built from the tool id and the activity, lays it out with a vertical
 * LinearLayoutManager, and then supplies the tool's picture list.
 */
package cn.dortemex.merchant.servicecertification.adapter

import android.app.Activity

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ItemCertificateToolsSwapperBinding
import cn.dortemex.merchant.servicecertification.bean.ServiceDetailV2

import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder

class ToolsAdapter(val activity: Activity) : BaseDataBindingAdapter<Any, BaseDataBindingViewHolder<ItemCertificateToolsSwapperBinding>>(R.layout.item_certificate_tools_swapper) {
    override fun convert(helper: BaseDataBindingViewHolder<ItemCertificateToolsSwapperBinding>, item: Any?) {
        bindTools(helper,item as ServiceDetailV2.ToolInfosResp?)
    }
    protected fun bindTools(holder: BaseDataBindingViewHolder<ItemCertificateToolsSwapperBinding>,item: ServiceDetailV2.ToolInfosResp?){
        // A new inner adapter and layout manager are built on every bind, so a recycled row never
        // keeps the previous tool's pictures.
        val subToolAdapter = ToolsItemAdapter(item?.toolId,activity)
        holder.binding.toolsModel = item
        holder.binding.itemToolsDetail.text = item?.toolName
        holder.binding.itemToolsRv.adapter = subToolAdapter
        holder.binding.itemToolsRv.layoutManager = LinearLayoutManager(activity)
        // With a null item, the inner adapter gets a null tool id and a null list.
        subToolAdapter.setNewData(item?.toolPictureList)

    }
}
