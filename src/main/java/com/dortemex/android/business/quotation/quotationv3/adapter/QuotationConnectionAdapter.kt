/*
 * Shows each ProductAdaptExceptionModel as its SKU name over a nested list of its abnormal items,
 * which the user toggles by tapping. Each tap flips an item's isConnect flag and adds or removes
 * its serial number in the model's exceptionItemIdList, so the model itself holds the selection.
 * The nested list is then redrawn.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.ProductAdaptExceptionModel

class QuotationConnectionAdapter : BaseQuickAdapter<ProductAdaptExceptionModel, BaseViewHolder>(R.layout.layout_connection) {

    /**
     * If item i is connected, its serial number is removed and the flag cleared; otherwise the
     * serial number is added when non-null and the flag set. For example, an unconnected item with
     * serial S leaves the list holding S; a second tap removes S. A null abnormalItems changes
     * nothing.
     */
    private fun onConnectionItemClick(item: ProductAdaptExceptionModel, adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        if (item.abnormalItems?.get(i)?.isConnect == true) {
            item.exceptionItemIdList.remove(item.abnormalItems?.get(i)?.serialNumber)
            item.abnormalItems?.get(i)?.isConnect = false
        } else {
            item.abnormalItems?.get(i)?.serialNumber?.let { item.exceptionItemIdList.add(it) }
            item.abnormalItems?.get(i)?.isConnect = true
        }
        // Redraws the nested list so the toggled flag shows.
        adapter.notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: ProductAdaptExceptionModel) {
        val tvName = helper.getView<TextView>(R.id.tv_product_name)
        tvName.visibility = View.VISIBLE
        tvName.text = item.skuName
        // Built per bind, so the click closure toggles this row's model.
        val adapter = QuotationProductAdaptExceptionAdapter()
        adapter.setNewData(item.abnormalItems)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i -> onConnectionItemClick(item, adapter, view, i) }
        val rvExceptionConnections = helper.getView<RecyclerView>(R.id.rv_product_and_exception_connection)
        rvExceptionConnections.layoutManager = LinearLayoutManager(mContext)
        rvExceptionConnections.adapter = adapter
    }
}
