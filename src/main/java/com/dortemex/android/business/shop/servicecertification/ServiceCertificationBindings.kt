/*
 * Data-binding adapter for `app:items` that replaces a RecyclerView's rows with the bound list.
 */
package com.dortemex.android.business.shop.servicecertification

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

object ServiceCertificationBindings {
    @JvmStatic
    @BindingAdapter("app:items")
    fun setItems(recyclerView: RecyclerView, list: List<Any>) {
        // The list is dropped when no adapter is attached, so the adapter must be set before
        // binding runs.
        if (recyclerView.adapter != null) {
            val adapter = recyclerView.adapter as BaseQuickAdapter<Any, BaseViewHolder>
            adapter.setNewData(list)
            adapter.notifyDataSetChanged()
        }
    }
}
