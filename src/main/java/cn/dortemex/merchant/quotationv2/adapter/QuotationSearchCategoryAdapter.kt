/*
 * Shows category search results with each occurrence of searchValue in the display name drawn in
 * text_non_editable_color and the rest in text_label_color. A name without a match, or an empty
 * searchValue, is set as plain text in the label color.
 */
package cn.dortemex.merchant.quotationv2.adapter

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import cn.dortemex.merchant.R
import cn.dortemex.merchant.quotationv2.model.QuotationSearchCategoryModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView

class QuotationSearchCategoryAdapter : BaseQuickAdapter<QuotationSearchCategoryModel, BaseViewHolder>(R.layout.item_external_mining_product) {

    /**
     * Set by the caller before items are bound; rows already bound keep their old highlighting
     * until they are rebound.
     */
    var searchValue: String = ""

    override fun convert(helper: BaseViewHolder, item: QuotationSearchCategoryModel) {
        val titleTv = helper.getView<QMUISpanTouchFixTextView>(R.id.tv_order_type)

        val value = item.searchDisplayName
        if (TextUtils.isEmpty(searchValue) || value.isNullOrEmpty() || !value.contains(searchValue)) {
            titleTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_label_color))
            titleTv.text = value
            return
        }

        // Walking the split parts rebuilds the match offsets. For "abXab" with search "ab", the
        // parts are "", "X", "". Spans land on 0–2 (match), 2–3 (label) and 3–5 (match). The last
        // part's match is skipped because 5+2 exceeds the length of 5.
        val split = value.split(searchValue).toTypedArray()
        val spanString = SpannableString("")
        val builder = SpannableStringBuilder(spanString)
        builder.append(value)
        var start = 0
        for (s in split) {
            if (!TextUtils.isEmpty(s)) {

                val colorSpan = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_label_color))
                builder.setSpan(colorSpan, start, start + s.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }

            // 搜索词部分使用另一种颜色
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_non_editable_color))
            val end = start + s.length
            // This bound stops a span from running past the text end, since no match follows the
            // last split part.
            if (end + searchValue.length <= value.length) {
                builder.setSpan(colorSpan, end, end + searchValue.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            start = end + searchValue.length
        }
        titleTv.text = builder

    }


}
