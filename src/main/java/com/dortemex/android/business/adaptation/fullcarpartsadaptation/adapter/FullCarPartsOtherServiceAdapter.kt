/*
 * Binds each item of the "other" service category and sends its selection, quantity and removal
 * taps back to the activity along with the owning category. Every handler first changes the
 * MaintenanceItem, then calls clickSelect or clickNumber, so the activity always receives the
 * updated item. Count changes are allowed only when operationPower.isModify() returns true;
 * otherwise a toast is shown.
 */
package com.dortemex.android.business.adaptation.fullcarpartsadaptation.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import app.maintenance.MaintenanceCategory
import app.maintenance.MaintenanceItem
import com.dortemex.android.business.adaptation.R
import com.dortemex.android.business.adaptation.databinding.ItemOtherServiceLayoutBinding
import com.dortemex.android.business.adaptation.fullcarpartsadaptation.FullCarPartsAdaptationActivity
import com.dortemex.android.lib.imageloader.ImageLoader
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.android.ContextHolder

class FullCarPartsOtherServiceAdapter(
    var context: FullCarPartsAdaptationActivity,
    var categoryModel: MaintenanceCategory? = null
) : BaseDataBindingAdapter<MaintenanceItem, ItemOtherServiceLayoutBinding, BaseDataBindingViewHolder<ItemOtherServiceLayoutBinding>>(
    R.layout.item_other_service_layout
) {

    override fun convert(
        holder: BaseDataBindingViewHolder<ItemOtherServiceLayoutBinding>,
        item: MaintenanceItem?
    ) {
        if (null != item) {
            holder.binding.run {
                fullCarPartsProduct = item
                ImageLoader.getInstance(mContext).url(item.image).into(ivItemImg)
                // Casts the tag's background to GradientDrawable and sets a 2-pixel stroke in the
                // header color and a fixed fill color on that drawable.
                val background = tvPartType.background as GradientDrawable
                background.setStroke(
                    2,
                    ContextCompat.getColor(ContextHolder.getContext(), R.color.th_lanhu_head_colors)
                )
                background.setColor(Color.parseColor("#141B88EE"))
                ivItemJiaBt.setOnClickListener {
                    // Selecting an unselected item goes through showOtherPop first. The flag flips
                    // and clickSelect runs only when the lambda passed to it is invoked.
                    // Deselecting happens immediately.
                    if (!item.isSelected) {
                        context.showOtherPop(item) {
                            item.isSelected = !item.isSelected
                            context.clickSelect(categoryModel, item)
                        }
                    } else {
                        item.isSelected = !item.isSelected
                        context.clickSelect(categoryModel, item)
                    }
                }
                tagLayout.setOnClickListener {
                    // Only flips the item's flag. It makes no activity call and does not notify
                    // the adapter.
                    item.isEditing = !item.isEditing
                }
                ivItemJianBt.setOnClickListener {
                    if (item.operationPower.isModify()) {
                        // Count never drops below 1. At count 1 the tap does nothing and shows no
                        // toast.
                        if (item.count > 1) {
                            item.count = item.count - 1
                            context.clickNumber(categoryModel, item)
                        }
                    } else {
                        // Toast shown when the item's count may not be decreased.
                        ToastUtil2.getInstance().showCommonToast(context, "当前产品不可减少")
                    }
                }
                ivStar.setOnClickListener {
                    if (item.operationPower.isModify()) {
                        item.count = item.count + 1
                        context.clickNumber(categoryModel, item)
                    } else {
                        // Toast shown when the item's count may not be increased.
                        ToastUtil2.getInstance().showCommonToast(context, "当前产品不可增加")
                    }
                }
                tvOriginalPrice.setOnClickListener {
                    // Tapping the original price removes the item. It is deselected, marked
                    // deleted, its count is reset to 1 and editing is cleared before clickSelect
                    // reports it.
                    item.isSelected = false
                    item.isDelete = true
                    item.count = 1
                    item.isEditing = false
                    context.clickSelect(categoryModel, item)
                }
            }
        }
    }
}
