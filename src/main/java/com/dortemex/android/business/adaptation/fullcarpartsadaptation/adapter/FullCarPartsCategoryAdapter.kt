/*
 * Binds each maintenance category to a row that holds its own nested list of items. A category
 * whose category field is "other" gets FullCarPartsOtherServiceAdapter, and any other gets
 * FullCarPartsProductAdapter. The row's action button flips the category's editing flag and
 * redraws the nested list.
 */
package com.dortemex.android.business.adaptation.fullcarpartsadaptation.adapter

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import app.maintenance.MaintenanceCategory
import com.dortemex.android.business.adaptation.R
import com.dortemex.android.business.adaptation.databinding.ItemFullCarPartsCategoryBinding
import com.dortemex.android.business.adaptation.fullcarpartsadaptation.FullCarPartsAdaptationActivity
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder

class FullCarPartsCategoryAdapter(var context: FullCarPartsAdaptationActivity) :
    BaseDataBindingAdapter<MaintenanceCategory, ItemFullCarPartsCategoryBinding, BaseDataBindingViewHolder<ItemFullCarPartsCategoryBinding>>(
        R.layout.item_full_car_parts_category_with_product
    ) {

    override fun convert(
        holder: BaseDataBindingViewHolder<ItemFullCarPartsCategoryBinding>,
        item: MaintenanceCategory?
    ) {
        if (item != null) {
            holder.binding.run {
                fullCarPartsCategory = item
                // A new nested adapter is created on every bind. Editing state must therefore live
                // on the MaintenanceCategory, not on the adapter.
                val adapter =
                    if (TextUtils.equals(item.category, "other")) FullCarPartsOtherServiceAdapter(
                        context,
                        item
                    )
                    else FullCarPartsProductAdapter(context, item.isEditing, item)
                recyclerView.run {
                    layoutManager = LinearLayoutManager(this@FullCarPartsCategoryAdapter.context)
                    this.adapter = adapter
                }
                adapter.setNewData(item.productList)
                actionButton.setOnClickListener {
                    // FullCarPartsProductAdapter received the editing flag at construction. It is
                    // updated through bEditing so that it matches the toggled model before
                    // notifyDataSetChanged redraws it.
                    item.isEditing = !item.isEditing
                    if (adapter is FullCarPartsProductAdapter) {
                        (adapter as FullCarPartsProductAdapter).bEditing = item.isEditing
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
