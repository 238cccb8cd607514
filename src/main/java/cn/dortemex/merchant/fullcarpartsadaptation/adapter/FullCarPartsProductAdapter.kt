/*
 * Binds one adapted-product row per list item: it loads the image, fills the shop, small-warehouse
 * and big-warehouse stock labels with text and colors, styles the tag and wires the row buttons.
 * Text and colors are set first, and a later pass then sets visibility from shopStock, the
 * requested count and the logged-in shop category. Each button either changes the item (selection
 * or count) or only reads it, then calls the hosting activity with the item and the adapter's
 * categoryModel, so the activity handles every change.
 */
package cn.dortemex.merchant.fullcarpartsadaptation.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ItemFullCarPartsProductBinding
import cn.dortemex.merchant.fullcarpartsadaptation.FullCarPartsAdaptationActivity
import cn.dortemex.merchant.fullcarpartsadaptation.model.AdaptationProduct
import cn.dortemex.merchant.fullcarpartsadaptation.model.CategoryModel

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseDataBindingAdapter
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseDataBindingViewHolder
import com.dortemex.android.thbase.lanhu.image.ImageLoader
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo
import com.dortemex.android.thbase.lanhu.util.ToastUtils

/**
 * The context is the activity that receives every row callback; bEditing is copied into each item
 * on bind, and categoryModel may be null.
 */
class FullCarPartsProductAdapter(var context: FullCarPartsAdaptationActivity,
                                 var bEditing: Boolean,
                                 var categoryModel: CategoryModel? = null) : BaseDataBindingAdapter<AdaptationProduct, BaseDataBindingViewHolder<ItemFullCarPartsProductBinding>>(R.layout.item_full_car_parts_product) {


    override fun bindItem(holder: BaseDataBindingViewHolder<ItemFullCarPartsProductBinding>, item: AdaptationProduct?) {
        // A null item leaves the row exactly as the recycled view last showed it.
        item?.let { item ->

            item.isEditing = bEditing
            holder.binding.fullCarPartsProduct = item

            ImageLoader.getInstance(mContext).url(item.image).into(holder.binding.productImage)
            // Empty, zero or negative shop stock is shown as 0 in the dimmed color.
            if (!TextUtils.isEmpty(item.shopStock) && item.shopStock.toInt() > 0) {
                holder.binding.tvShopNum.text = "门店 " + item.shopStock
                holder.binding.tvShopNum.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_label_color))
            } else {
                holder.binding.tvShopNum.text = "门店 0"
                holder.binding.tvShopNum.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_non_editable_color))
            }
            // Unlike shop stock, a zero small-warehouse stock still shows; only an empty or
            // negative value hides the label.
            if (!TextUtils.isEmpty(item.capitalStock) && item.capitalStock.toInt() >= 0) {
                holder.binding.tvCapitalStock.text = "小仓 " + item.capitalStock
                holder.binding.tvCapitalStock.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_label_color))

                holder.binding.tvCapitalStock.visibility = View.VISIBLE
            } else {
                holder.binding.tvCapitalStock.text = ""
                holder.binding.tvCapitalStock.visibility = View.GONE
            }
            // "有货" appears only when warehouse stock covers the requested count: warehouseStock
            // "5" with count 3 gives 5.0 >= 3, so in stock, but count 6 shows "无货".
            if (!TextUtils.isEmpty(item.warehouseStock) && item.warehouseStock.toDouble() >= item.count) {
                holder.binding.tvBigWarehouse.text = "大仓 有货"
                holder.binding.tvBigWarehouse.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_label_color))
            } else {
                holder.binding.tvBigWarehouse.text = "大仓 无货"
                holder.binding.tvBigWarehouse.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.text_non_editable_color))
            }

            // This pass overrides the capital-stock visibility chosen above; when shopStock is
            // null it leaves that earlier choice in place and hides only the shop and
            // big-warehouse labels.
            item.shopStock?.let {
                holder.binding.tvCapitalStock.visibility = if (CurrentLoginInfo.getInstance().getShopCategory().isNormalVerifyShop) View.GONE else View.VISIBLE
                // The big warehouse shows only when the count exceeds shop stock and the warehouse
                // holds some, with empty shop stock taken as 0. For example, count 3, shopStock
                // "2" and warehouseStock "5" show it unless the shop is a normal verify shop.
                if (item.count > (if (TextUtils.isEmpty(it)) 0.0 else it.toDouble())) {
                    if (!TextUtils.isEmpty(item.warehouseStock) && item.warehouseStock.toInt() > 0) {
                        holder.binding.tvBigWarehouse.visibility = if (CurrentLoginInfo.getInstance().getShopCategory().isNormalVerifyShop) View.GONE else View.VISIBLE
                    } else {
                        holder.binding.tvBigWarehouse.visibility = View.GONE
                    }
                } else {
                    holder.binding.tvBigWarehouse.visibility = View.GONE
                }
                holder.binding.tvShopNum.visibility = if (CurrentLoginInfo.getInstance().getShopCategory().isNormalVerifyShop) View.GONE else View.VISIBLE
            } ?: run {
                holder.binding.tvShopNum.visibility = View.GONE
                holder.binding.tvBigWarehouse.visibility = View.GONE
            }

            // Requires the tag background to be a GradientDrawable, because the cast throws
            // otherwise; the stroke and fill are reapplied on every bind.
            val drawable = holder.binding.tvTag.background as GradientDrawable
            drawable.setStroke(2, ContextCompat.getColor(ContextHolder.getContext(), R.color.head_colors))
            val colors = Color.parseColor("#141B88EE")
            drawable.setColor(colors)

            // The selection is toggled before the activity is told, so clickSelect receives the
            // new state.
            holder.binding.selectButton.setOnClickListener { view ->
                item.isSelected = !item.isSelected
                context.clickSelect(categoryModel, item)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            holder.binding.addCartButton.setOnClickListener { view ->
                context.addShoppingCart(item.pid)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            holder.binding.inquiryButton.setOnClickListener { view ->
                context.createInquiry(categoryModel?.categoryName?:"",item.displayName)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            // Count never drops below 1, so at 1 a click only records tracking; a non-modifiable
            // item shows a toast and keeps its count.
            holder.binding.minusButton.setOnClickListener { view ->
                if (!item.operationPower.isModify) {
                    ToastUtils.showCommonToast(context, "当前产品不可减少")
                } else {
                    if (item.count > 1) {
                        item.count--
                        context.clickNumber(categoryModel, item)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            holder.binding.plusButton.setOnClickListener { view ->
                if (!item.operationPower.isModify) {
                    ToastUtils.showCommonToast(context, "当前产品不可增加")
                } else {
                    // Count is capped at 99; each accepted step is reported through clickNumber.
                    if (item.count < 99) {
                        item.count++
                        context.clickNumber(categoryModel, item)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }
}
