/*
 * Binds each MaintenanceItem into a list row that shows its image, colored tag chips, stock labels
 * and quantity controls. convert fills the row in a fixed order: text and colors first, then a
 * visibility pass driven by isNormalVerifyShop() that overrides earlier visibility. Each click
 * listener updates the item in place and then calls back into FullCarPartsAdaptationActivity,
 * passing categoryModel so the activity knows the item's category.
 */
package com.dortemex.android.business.adaptation.fullcarpartsadaptation.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dortemex.android.business.adaptation.R
import com.dortemex.android.business.adaptation.databinding.ItemFullCarPartsProductBinding
import com.dortemex.android.business.adaptation.fullcarpartsadaptation.FullCarPartsAdaptationActivity
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService
import com.dortemex.android.lib.imageloader.ImageLoader
import com.dortemex.android.lib.mvvm.BaseDataBindingAdapter
import com.dortemex.android.lib.mvvm.BaseDataBindingViewHolder
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.lib.util.service.THServiceManager
import app.maintenance.MaintenanceCategory
import app.maintenance.MaintenanceItem

/**
 * bEditing is copied onto every item on each bind. categoryModel may be null and is forwarded
 * unchanged to the activity callbacks.
 */
class FullCarPartsProductAdapter(var context: FullCarPartsAdaptationActivity,
                                 var bEditing: Boolean, var categoryModel: MaintenanceCategory? = null) :
    BaseDataBindingAdapter<MaintenanceItem, ItemFullCarPartsProductBinding, BaseDataBindingViewHolder<ItemFullCarPartsProductBinding>>(R.layout.item_full_car_parts_product) {

    override fun convert(holder: BaseDataBindingViewHolder<ItemFullCarPartsProductBinding>, item: MaintenanceItem?) {

        if (item == null) {
            return
        }
        // This is set on every bind, so rows rebound after bEditing changes pick up the current
        // mode through data binding.
        item.isEditing = bEditing
        holder.binding.fullCarPartsProduct = item
        ImageLoader.getInstance(mContext).url(item.image).into(holder.binding.productIconView)
        if (!TextUtils.isEmpty(item.shopStock)) {
            // shopStock must hold an integer string, or toInt throws NumberFormatException. For
            // example, "3" shows the label with 3, while "0" or "-2" both show the label with 0 in
            // the non-editable color.
            if (item.shopStock!!.toInt() > 0) {
                holder.binding.sxView.text = "门店 " + item.shopStock
                holder.binding.sxView.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_label_color))
            } else {
                holder.binding.sxView.text = "门店 0"
                holder.binding.sxView.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_non_editable_color))
            }
        } else {
            holder.binding.sxView.text = "门店 0"
            holder.binding.sxView.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_non_editable_color))
        }
        val tags: MutableList<MaintenanceTag>? =
            item.tags
        if (tags != null && tags.isNotEmpty()) {
            holder.binding.calculateLayout.visibility = View.VISIBLE;
            // Recycled holders still carry chips from the item they showed before, so the
            // container is cleared before chips are added.
            holder.binding.calculateLayout.removeAllViews()
            // One params object is shared by every chip in the row, giving each a 10 px left
            // margin, since setMargins takes pixels.
            var params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(10, 0, 0, 0)
            for (tag in tags) {
                val textTag = tag.tag
                val textTagColor = tag.tagColor
                val textView = TextView(context)
                textView.text = textTag
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                // tagColor is parsed outside the try, so an invalid or null value throws here
                // rather than falling back to white.
                textView.setTextColor(Color.parseColor(textTagColor))
                textView.setBackgroundResource(R.drawable.business_adaptation_baoyang_tag_bg)
                // mutate gives this chip its own drawable state, so setting the stroke and fill
                // does not change other views built from the same resource.
                val background = textView.background.mutate() as GradientDrawable
                var textBgColor = tag.tagBackGroundColor
                try {
                    // With no background color the fill is white and the border takes the text
                    // color. Any IllegalArgumentException from parsing falls back to white border
                    // and fill.
                    if(ObjectUtil.checkNull(textBgColor)){
                        textBgColor = "#FFFFFF"
                        background.setStroke(2, Color.parseColor(textTagColor))
                    } else {
                        background.setStroke(2, Color.parseColor(textBgColor))
                    }
                }catch (e:IllegalArgumentException ) {
                    background.setStroke(2, Color.parseColor("#FFFFFF"))
                    textBgColor = "#FFFFFF"
                }
                // At this point textBgColor is either white or a string that has already parsed
                // once, so this second parse sees the same value.
                background.setColor(Color.parseColor(textBgColor))

                textView.layoutParams = params
                holder.binding.calculateLayout.addView(textView)
            }
        } else {
            holder.binding.calculateLayout.visibility = View.GONE;
        }
        if (!TextUtils.isEmpty(item.capitalStock)) {
            // Zero counts as shown here: "0" displays the label with 0, and only a negative value
            // hides the view.
            if (item.capitalStock!!.toInt() >= 0) {
                holder.binding.distributionView.text = "小仓 " + item.capitalStock
                holder.binding.distributionView.setTextColor(
                    ContextCompat.getColor(
                        ContextHolder.getContext(),
                        R.color.text_label_color
                    )
                )
                holder.binding.distributionView.visibility = View.VISIBLE
            } else {
                holder.binding.distributionView.text = ""
                holder.binding.distributionView.visibility = View.GONE
            }
        } else {
            holder.binding.distributionView.text = ""
            holder.binding.distributionView.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(item.warehouseStock)) {
            // Warehouse stock is compared with the requested count, both as doubles. With count 3,
            // "5" shows the available text and "2" shows the unavailable one.
            if (item.warehouseStock!!.toDouble() >= item.count) {
                holder.binding.attributeView.text = "大仓 " + "有货"
                holder.binding.attributeView.setTextColor(
                    ContextCompat.getColor(
                        ContextHolder.getContext(),
                        R.color.text_label_color
                    )
                )
            } else {
                holder.binding.attributeView.text = "大仓 " + "无货"
                holder.binding.attributeView.setTextColor(
                    ContextCompat.getColor(
                        ContextHolder.getContext(),
                        R.color.text_non_editable_color
                    )
                )
            }
        } else {
            holder.binding.attributeView.text = "大仓 " + "无货"
            holder.binding.attributeView.setTextColor(
                ContextCompat.getColor(
                    ContextHolder.getContext(),
                    R.color.text_non_editable_color
                )
            )
        }
        // This block runs after the text setup on purpose. It overwrites the visibility of
        // distributionView and attributeView whenever shopStock is non-null, even if capitalStock
        // was empty and the view was hidden above.
        val iBusinessAdaptationService = THServiceManager.get(
            IBusinessAdaptationService::class.java
        )
        val booNormalVerifyShop: Boolean = iBusinessAdaptationService.isNormalVerifyShop()
        if (item.shopStock != null) {
            if (booNormalVerifyShop) {
                holder.binding.distributionView.visibility = View.GONE
            } else {
                holder.binding.distributionView.visibility = View.VISIBLE
            }
            // An empty shopStock counts as 0. For example, with shopStock "2", count 3,
            // warehouseStock "4" and a shop that is not a normal-verify shop, attributeView is
            // shown; with count 2 it is hidden.
            if (item.count > (if (TextUtils.isEmpty(item.shopStock)) 0.0 else item.shopStock!!.toDouble())) {
                if (!TextUtils.isEmpty(item.warehouseStock)) {
                    if (item.warehouseStock!!.toInt() > 0) {
                        if (booNormalVerifyShop) {
                            holder.binding.attributeView.visibility = View.GONE
                        } else {
                            holder.binding.attributeView.visibility = View.VISIBLE
                        }
                    } else {
                        holder.binding.attributeView.visibility = View.GONE
                    }
                } else {
                    holder.binding.attributeView.visibility = View.GONE
                }
            } else {
                holder.binding.attributeView.visibility = View.GONE
            }
            if (booNormalVerifyShop) {
                holder.binding.sxView.visibility = View.GONE
            } else {
                holder.binding.sxView.visibility = View.VISIBLE
            }
        } else {
            // With a null shopStock both labels are hidden, whatever text was set above.
            holder.binding.sxView.visibility = View.GONE
            holder.binding.attributeView.visibility = View.GONE
        }

        // The background is cast without mutate(). It gets a 2 px stroke in the theme color and a
        // fill parsed as ARGB, which includes a low alpha value.
        val background = holder.binding.sxShowView.background as GradientDrawable
        background.setStroke(2, ContextCompat.getColor(ContextHolder.getContext(), R.color.th_lanhu_head_colors))
        background.setColor(Color.parseColor("#141B88EE"))
        //切换选中
        holder.binding.addIconView.setOnClickListener {
            // The flag is flipped before the callback, so clickSelect sees the new selection
            // state.
            item.isSelected = !item.isSelected
            context.clickSelect(categoryModel, item)
        }
        //加入购物车
        holder.binding.editButton.setOnClickListener {
            var pid = item.pid
            context.addShoppingCart(pid)
        }
        //发起询价
        holder.binding.confirmButton.setOnClickListener {
            // A null category is sent as an empty name.
            context.createInquiry(categoryModel?.categoryName ?: "", item.displayName)
        }
        //数量减少
        holder.binding.starIconView.setOnClickListener {
            // When isModify is false, both quantity buttons show a toast and leave count
            // unchanged.
            if (!item.operationPower.isModify) {
                ToastUtil2.getInstance().showCommonToast(context, "当前产品不可减少")
                return@setOnClickListener
            }
            // count never goes below 1 here. At 1 the tap does nothing and the activity is not
            // notified.
            if (item.count > 1) {
                item.count--
                context.clickNumber(categoryModel, item)
            }

        }
        //数量增加
        holder.binding.productTagView.setOnClickListener {
            if (!item.operationPower.isModify) {
                ToastUtil2.getInstance().showCommonToast(context, "当前产品不可增加")
                return@setOnClickListener
            }
            // The upper limit is 99. clickNumber is called only when count actually changes.
            if (item.count < 99) {
                item.count++
                context.clickNumber(categoryModel, item)
            }
        }


    }

}
