/*
 * Fills a channel badge and a quality badge from a product's pre-tags, then writes the product
 * name into a third TextView whose first line is indented past the visible badges. The tag loop
 * must finish before the name is built, because the indent reads each badge's visibility and text.
 * setTags only ever sets badges to VISIBLE, so their starting visibility comes from the layout or
 * the caller. Each channel badge gets colors and an icon from the tag's styleType, plus a click
 * that shows the tag's toast title through showPop.
 */
package com.dortemex.android.business.adaptation.maintenance.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dortemex.android.business.adaptation.R
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct
import com.dortemex.android.business.adaptation.maintenance.model.ProductTag
import com.dortemex.android.business.adaptation.widget.pop.PopupBuilder
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.android.ContextHolder

object ProductTagRenderer {
    // 首行按前缀文字宽度加上 dpValue 缩进
    private fun createIndentedText(
        context: Context,
        prefixText: String,
        dpValue: Float,
        restOfText: String
    ): SpannableString {
        // The span covers the whole text, but LeadingMarginSpan.Standard(first, 0) indents only
        // the first line, so wrapped lines start at the left edge.
        val spannableString = SpannableString(restOfText)
        // Estimates the prefix width by treating every character as text_size_10 wide. For
        // example, four characters at a 30px dimension give 120px. The extra spacing is then added
        // in dp.
        val itemTextWidth = prefixText.length * context.resources.getDimension(R.dimen.text_size_10)
        // If dip2px turns 48dp into 144px, then 120 + 144 = 264px. toInt drops any fractional
        // pixel.
        val indentValue = (itemTextWidth + DensityUtils2.dip2px(dpValue)).toInt()
        spannableString.setSpan(
            LeadingMarginSpan.Standard(indentValue, 0),
            0,
            restOfText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }


    /**
     * setCompoundDrawables draws a drawable only with the bounds it already has, so the bounds are
     * set here to a 12dp square. The size is measured with ContextHolder's context, not mContext.
     */
    private fun getResizedDrawable(mContext: Context,resId:Int):Drawable?{
        // 获取原始图标
        val originalDrawable = ContextCompat.getDrawable(mContext, resId)

        // 设置新的大小
        val width = DensityUtils2.dp2px(ContextHolder.getContext(), 12f)  // 宽度
        val height = DensityUtils2.dp2px(ContextHolder.getContext(), 12f) // 高度

        // 调整图标大小
        originalDrawable?.setBounds(0, 0, width, height)
        return originalDrawable
    }

    fun setTags(
        item: NewProduct,
        tvProductName: TextView,
        tvChannel: TextView,
        tvQuality: TextView,
        mContext: Context
    ) {
        val productPreTagList = item.productPreTagList
        // A null or empty tag list skips the loop, so both badges keep their current state.
        if (productPreTagList!=null&&productPreTagList.size>0){
            for (tag in productPreTagList) {
                // Null entries are skipped before the type is read.
                if (!ObjectUtil.checkNotNull(tag)) continue
                // Type names are matched exactly and are case-sensitive. Any other type is
                // ignored.
                if ("CHANNEL" == tag!!.type) {
                    if (tvChannel != null) {
                        tvChannel.visibility = View.VISIBLE
                        // A styleType outside RED, BLUE and GRAY still shows the badge, but it
                        // keeps whatever color, background and icon the view already had.
                        when (tag.styleType) {
                            "RED" -> {
                                tvChannel.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                                tvChannel.setBackgroundResource(R.drawable.business_adaptation_shape_red_corners_2dp)
                                tvChannel.setCompoundDrawables(
                                    null, null, getResizedDrawable(mContext, R.drawable.business_adaptation_icon_introduction),
                                    null
                                )
                            }
                            "BLUE" -> {
                                tvChannel.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                                tvChannel.setBackgroundResource(R.drawable.business_adaptation_shape_blue_corners_2dp)
                                tvChannel.setCompoundDrawables(
                                    null, null, getResizedDrawable(mContext, R.drawable.business_adaptation_icon_introduction),
                                    null
                                )
                            }
                            "GRAY" -> {
                                tvChannel.setTextColor(
                                    ContextCompat.getColor(mContext, R.color.color_111F36)
                                )
                                tvChannel.setBackgroundResource(R.drawable.business_adaptation_shape_gray_corners_2dp)
                                tvChannel.setCompoundDrawables(
                                    null, null, getResizedDrawable(mContext, R.drawable.business_adaptation_icon_introduction_black),
                                    null
                                )
                            }
                        }
                        // A missing description leaves the badge's existing text in place.
                        if (ObjectUtil.checkNotNull(tag!!.description)) {
                            tvChannel.text = tag.description
                        }
                        // The listener captures this tag. If several CHANNEL tags come in, the
                        // last one sets both the style and the click.
                        tvChannel.setOnClickListener {
                            // The popup opens only when toastContent and its title are both
                            // present. Otherwise the click does nothing.
                            if (ObjectUtil.checkNotNull(tag!!.toastContent) && ObjectUtil.checkNotNull(tag!!.toastContent.title)) {
                                val content = tag!!.toastContent.title
                                showPop(mContext, content, tvChannel)
                            }
                        }
                    }
                } else if ("QUALITY" == tag!!.type) {
                    // The quality badge is shown only when a description exists, so a QUALITY tag
                    // without one changes nothing.
                    if (tvQuality != null) {
                        if (ObjectUtil.checkNotNull(tag.description)) {
                            tvQuality.visibility = View.VISIBLE
                            tvQuality.text = tag.description
                        }
                    }
                }
            }
        }

        // A remark is added in full-width parentheses. For example, displayName "A" with remark
        // "B" gives "A（B）".
        val productName = if (TextUtils.isEmpty(item.remark)) {
            item.displayName
        } else {
            item.displayName + "（" + item.remark + "）"
        }

        // Each visible badge adds its text to the width estimate and 24dp of spacing. For example,
        // visible badges "AB" and "CDE" give a 5-character prefix and 48dp.
        if (ObjectUtil.checkNotNull(item.productPreTagList)) {
            val stringBuilder = java.lang.StringBuilder()
            var value = 0f

            // 如果标签控件存在并可见，添加到字符串构建器
            if (tvChannel != null && tvChannel.visibility == View.VISIBLE) {
                stringBuilder.append(tvChannel.text.toString())
                value += 24f
            }
            if (tvQuality != null && tvQuality.visibility == View.VISIBLE) {
                stringBuilder.append(tvQuality.text.toString())
                value += 24f
            }

            // 缩进文本
            val prefixText = stringBuilder.toString()
            // A null name is written as an empty string, but it keeps the indent span.
            tvProductName.text = createIndentedText(mContext, prefixText, value, productName?:"")
        } else {
            // 无标签时直接设置名称
            tvProductName.text = productName ?: ""
        }


    }
    /**
     * Public so other callers can reuse it. The tip text goes into R.id.tv_tip of the popup
     * layout, anchored to anchorView.
     */
    fun showPop(context: Context, tip: String, anchorView: View) {
        PopupBuilder.create(context)
            .setLayoutId(R.layout.business_adaptation_popup_view2)
            .setTarget(anchorView)
            .setGravity(9)
            .build()
            .show(R.id.tv_tip, tip)
    }
}
