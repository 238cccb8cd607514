/*
 * Shows each search result part as a single text line: the standard part name, followed by the
 * group name in parentheses when there is one. Only the part-name portion is colored.
 */
package cn.dortemex.merchant.auto_parts_one_stop.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import cn.dortemex.merchant.R
import cn.dortemex.merchant.auto_parts_one_stop.model.InquiryOrderPartModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.dortemex.android.lib.util.android.ContextHolder

class InquiryOrderSearchPartsListAdapter() :
    BaseQuickAdapter<InquiryOrderPartModel, BaseViewHolder>(R.layout.item_external_mining_product) {


    override fun convert(helper: BaseViewHolder?, model: InquiryOrderPartModel?) {
        bindItem(helper!!, model)
    }

    protected fun bindItem(helper: BaseViewHolder, model: InquiryOrderPartModel?) {
        // A null model or name gives an empty string.
        var name = model?.stdPartName ?: ""
        // For example, stdPartName "Filter" and partGroupName "Engine" give "Filter(Engine)". A
        // null group adds nothing.
        model?.partGroupName?.let {
            name += "(${it})"
        }
        val span = SpannableStringBuilder()
        span.append(name)
        val names = model?.stdPartName
        model?.let {
            // Because name starts with stdPartName, indexOf returns 0 and the span covers 0 to its
            // length, so 0 to 6 for "Filter". With a null stdPartName nothing is colored, and a
            // group alone shows as "(Engine)". SPAN_EXCLUSIVE_INCLUSIVE extends the color to text
            // inserted at the span's end.
            if (names != null) {
                val span_light = ForegroundColorSpan(
                    ContextCompat.getColor(
                        ContextHolder.getContext(),
                        R.color.th_lanhu_head_colors
                    )
                )
                span.setSpan(
                    span_light,
                    name.indexOf(names),
                    name.indexOf(names) + names.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }
        val tv_mining_name = helper.getView<QMUISpanTouchFixTextView>(R.id.tv_order_type)
        tv_mining_name.text = span
    }
}
