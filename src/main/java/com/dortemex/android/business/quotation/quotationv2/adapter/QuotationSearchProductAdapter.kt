/*
 * Binds each product search result into a row showing its id, price, store stock, an optional
 * struck-through original price, a flag icon beside the price, and a name that may carry a label
 * tag. All decisions are made per row inside convert. Each branch sets or clears its own view
 * state, which matters because rows are recycled. The isOpen flag is set from outside and changes
 * which priceType earns the flag icon. The two private TextView extensions add or remove that
 * icon.
 */
package com.dortemex.android.business.quotation.quotationv2.adapter

import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationSearchProductModel
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.platform.widget.LabelSpan
import java.math.BigDecimal

/**
 * 添加商品
 */
class QuotationSearchProductAdapter :
    BaseQuickAdapter<QuotationSearchProductModel, BaseViewHolder>(R.layout.item_quotation_v2_search_product) {

    /**
     * Chooses which priceType earns the flag icon: "2" when false and "6" when true. Changing it
     * only affects rows bound afterwards, so visible rows keep their icon until they are bound
     * again.
     */
    var isOpen: Boolean = false
    var searchValue: String = ""

    override fun convert(helper: BaseViewHolder, item: QuotationSearchProductModel) {
        if (!ObjectUtil.checkNotNull(item))
            return
        helper.apply {
            setText(R.id.tv_product_id, item.pid)
            // A price of exactly 0.0 is shown as the "no price yet" text instead of a formatted
            // number. The same test picks the text colour just below.
            val priceStr = if (item.price == 0.0) "暂无价格" else FormatUtils.formatPrice(item.price)
            setText(R.id.tv_product_price, priceStr)
            setText(R.id.tv_stock, "门店库存：" + item.shopStockNum)
            getView<TextView>(R.id.tv_product_price).setTextColor(
                ContextCompat.getColor(
                    mContext,
                    if (item.price == 0.0) {
                        R.color.color_16BC84
                    } else {
                        R.color.text_home_num_color
                    }
                )
            )
            // BigDecimal.compareTo ignores scale, so a price of 99.0 and an originalPrice of "99"
            // compare equal and the original price is hidden. It is shown only when it is
            // non-empty and differs numerically from price.
            if (!TextUtils.isEmpty(item.originalPrice) && BigDecimal.valueOf(item.price)
                    .compareTo(BigDecimal.valueOf(item.originalPrice!!.toDouble())) != 0
            ) {
                getView<TextView>(R.id.tv_original_price).apply {
                    visibility = View.VISIBLE
                    text = FormatUtils.formatPrice(item.originalPrice)
                    // Assigning flags replaces every paint flag with strike-through plus
                    // anti-aliasing rather than adding to the existing flags.
                    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                }
            } else {
                getView<TextView>(R.id.tv_original_price).visibility = View.GONE
            }
            if (ObjectUtil.checkNotNull(item.priceType)) {
                // && binds tighter than ||, so this reads as (closed and type "2") or (open and
                // type "6"). Any other combination clears the icon so that a recycled row does not
                // keep it.
                if (!isOpen && item.priceType == "2" || isOpen && item.priceType == "6") {
                    getView<TextView>(R.id.tv_product_price).applyBcFlagDrawable()
                } else {
                    getView<TextView>(R.id.tv_product_price).clearDrawables()
                }
            } else {
                getView<TextView>(R.id.tv_product_price).clearDrawables()
            }
            if (item.onSale) {
                // The four-character suffix is appended to the name and then styled as a label.
                // For a name of length 3, the span covers indices 3 to 7, which is exactly the
                // suffix.
                val span = SpannableString(item.name + "C端上架")
                val labelSpan = LabelSpan(
                    ContextCompat.getColor(ContextHolder.getContext(), R.color.color_15_1B88EE),
                    ContextCompat.getColor(ContextHolder.getContext(), R.color.th_lanhu_head_colors),
                    ContextCompat.getColor(ContextHolder.getContext(), R.color.th_lanhu_head_colors),
                    8,
                    6
                )
                // A null name skips the span, so the text is set without the label styling.
                item.name?.length?.let { span.setSpan(labelSpan, it, it + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) }
                setText(R.id.tv_product_name, span)
            } else {
                setText(R.id.tv_product_name, item.name)
            }
        }
    }

    private fun TextView.applyBcFlagDrawable() {
        val drawable = ContextHolder.getContext().getDrawable(R.drawable.quotation_icon_bc_flag)
        // setCompoundDrawables draws using the drawable's own bounds, so they are set here to 33
        // by 13 dp. Without this the icon would not appear at the intended size.
        drawable?.setBounds(
            0,
            0,
            DensityUtils2.dp2px(ContextHolder.getContext(), 33f),
            DensityUtils2.dp2px(ContextHolder.getContext(), 13f)
        )
        setCompoundDrawables(drawable, null, null, null)
        compoundDrawablePadding = DensityUtils2.dp2px(ContextHolder.getContext(), 4f)
    }

    private fun TextView.clearDrawables() {
        // Clears the icon on recycled rows. The padding set by applyBcFlagDrawable is left
        // unchanged.
        setCompoundDrawables(null, null, null, null)
    }

}
