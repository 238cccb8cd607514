/*
 * Binds each category row to its own nested list: the row shows the CategoryModel, then builds a
 * child adapter picked by the category value, fills it with the category's productList and wires
 * the edit button. Editing state lives on the CategoryModel rather than the child adapter, so the
 * edit listener flips the model flag, copies it to product adapters and refreshes the child list.
 */
package cn.dortemex.merchant.fullcarpartsadaptation.adapter

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ItemFullCarPartsCategoryWithProductBinding
import cn.dortemex.merchant.fullcarpartsadaptation.FullCarPartsAdaptationActivity
import cn.dortemex.merchant.fullcarpartsadaptation.model.CategoryModel
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseDataBindingAdapter
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseDataBindingViewHolder

class FullCarPartsCategoryAdapter(var context: FullCarPartsAdaptationActivity) :
    BaseDataBindingAdapter(R.layout.item_full_car_parts_category_with_product) {

    override fun convert(holder: BaseViewHolder, o: Any?) {
        // Both casts are unchecked: a holder or item of another type throws ClassCastException,
        // while a null item passes through and bindCategory leaves the row untouched.
        this.bindCategory(holder as BaseDataBindingViewHolder<ItemFullCarPartsCategoryWithProductBinding>, o as CategoryModel?)
    }

    protected fun bindCategory(holder: BaseDataBindingViewHolder<ItemFullCarPartsCategoryWithProductBinding>, category: CategoryModel?) {
        category?.let {
            holder.binding.fullCarPartsCategory = it
            // The "other" category lists services instead of products
            val adapter: BaseDataBindingAdapter = if (TextUtils.equals(it.category, "other")) {
                FullCarPartsOtherServiceAdapter(context, it)
            } else {
                FullCarPartsProductAdapter(context, it.isEditing, it)
            }
            // A fresh layout manager and child adapter are made on every bind, so anything kept
            // only in an old child adapter is dropped when the row is rebound.
            holder.binding.recyclerView.layoutManager = LinearLayoutManager(context)
            holder.binding.recyclerView.adapter = adapter
            adapter.setNewData(it.productList)
            // The listener holds this bind's model and adapter; a later bind replaces it.
            holder.binding.editButton.setOnClickListener(CategoryEditClickListener(it, adapter))
        }
    }

    private class CategoryEditClickListener(private val categoryModel: CategoryModel, private val adapter: BaseDataBindingAdapter) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The model is flipped first so that a rebind, which reads isEditing when building
            // FullCarPartsProductAdapter, matches the current state.
            categoryModel.isEditing = !categoryModel.isEditing
            // Only product adapters carry bEditing; a service adapter just gets the refresh below.
            if (adapter is FullCarPartsProductAdapter) {
                adapter.bEditing = categoryModel.isEditing
            }
            adapter.notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

}
