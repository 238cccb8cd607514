/*
 * Binds each quotation product row: name, "x"-prefixed quantity, unit price without a currency
 * mark, an optional tag container, a struck-through original price, edit and delete buttons, and a
 * horizontal strip of tappable labels. How the row looks depends on the readOnly and
 * quotationDetail flags, which are set through setters and only read inside bindProductItem. Taps
 * on edit, delete and the tag container are passed to the owner's item-child click listener by
 * view id. Taps on a label open a popup.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.adapter.QuotationLabelAdapter
import com.dortemex.android.business.quotation.quotationv2.model.QuotationButtonLabelModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel
import quotation.popup.QuotationLabelPopup
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration

/**
 * 产品信息Adapter
 */
class QuotationProductAdapter :
        BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_quotation_product_info_v3) {
    /**
     * 查看模式标记
     */
    private var readOnly = false
    /**
     * 报价详情标记
     */
    private var quotationDetail = false

    /**
     * Every item must be a QuotationProductModel or null; any other type throws ClassCastException
     * on this cast.
     */
    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindProductItem(helper, item as QuotationProductModel?)
    }

    /**
     * Only rows bound after this call pick up the new mode; visible rows need a rebind to change.
     */
    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
    }

    fun setIsQuotationDetail(quotationDetail: Boolean) {
        this.quotationDetail = quotationDetail
    }

    /**
     * 项目数据绑定
     *
     * @param helper 控件
     * @param item   项目数据
     */
    protected fun bindProductItem(helper: BaseViewHolder, item: QuotationProductModel?) {
        // For example, a num of 3 is shown as "x3". The unit price falls back to 0.0 when the item
        // or its price is null.
        helper.setText(R.id.tv_name, item?.productName).setText(R.id.tv_num, "x"+item?.num.toString())
                .setText(R.id.tv_unit_price, CommonUtils2.formatPriceWithoutMark(item?.price ?: 0.0))
        if (quotationDetail) {
            // In BaseViewHolder, setGone(id, true) shows the view and setGone(id, false) hides it,
            // so in detail mode the container shows only when itemQuality is 1.
            helper.setGone(R.id.ll_original_parts, item?.itemQuality == 1)
        } else {
            helper.setGone(R.id.ll_original_parts, false)
        }
        // This shows the original price when it is positive, but the mode checks below can hide it
        // again.
        showOriginalPrice(item?.originalPrice?.toDouble(), helper.getView<TextView>(R.id.tv_original_price))

        // Taken together, the original price stays visible only in read-only, non-detail mode, and
        // read-only mode hides edit, delete and the divider between them.
        if (readOnly) {// 查看模式
            if (quotationDetail) {
                helper.setGone(R.id.tv_original_price, false)
            }
            helper.setGone(R.id.iv_edit, false)
            helper.setGone(R.id.view_line_edit, false)
            helper.setGone(R.id.iv_delete, false)
        } else {// 编辑模式
            helper.setGone(R.id.tv_original_price, false)
            helper.setGone(R.id.iv_edit, true)
            // Delete and its divider are shown as a pair only when canDelete is exactly true;
            // false or null hides both, leaving edit on its own.
            if (null != item && item.canDelete == true) {
                helper.setGone(R.id.iv_delete, true)
                helper.setGone(R.id.view_line_edit, true)
            } else {
                helper.setGone(R.id.iv_delete, false)
                helper.setGone(R.id.view_line_edit, false)
            }
        }
        // These child clicks are registered on every bind, even when the views are hidden.
        helper.addOnClickListener(R.id.iv_delete)
        helper.addOnClickListener(R.id.iv_edit)
        helper.addOnClickListener(R.id.ll_original_parts)
        val frame = helper.getView<RecyclerView>(R.id.rv_label)
        if (ObjectUtil.checkNull(item?.buttonList)) {
            frame.visibility = View.GONE
        } else {
            frame.visibility = View.VISIBLE
            // Each bind builds a fresh label adapter and a horizontal layout manager, so no label
            // state carries over from a recycled row.
            val adapter = QuotationLabelAdapter()
            val linearLayoutManager = LinearLayoutManager(mContext)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            frame.layoutManager = linearLayoutManager
            frame.adapter = adapter
            // A recycled RecyclerView keeps its decorations, so without this check every rebind
            // would add another 8-unit right gap between labels.
            if (frame.itemDecorationCount == 0) {
                frame.addItemDecoration(SpaceItemDecoration(8f, Decoration.RIGHT))
            }
            adapter.setNewData(item?.buttonList)
            adapter.setOnItemClickListener { adapter, view, position ->
                val buttonLabelModel = adapter.data[position] as QuotationButtonLabelModel

                // Only labels with non-null toastContent open a popup; other label taps do
                // nothing.
                val qc = buttonLabelModel.toastContent
                if (qc!=null) {
                    QuotationLabelPopup(mContext, qc).show()
                }
            }
        }
    }

    /**
     * A null, zero or negative price clears and hides the view. A price of 129.0 is formatted with
     * formatPrice, shown and struck through.
     */
    private fun showOriginalPrice(price: Double?, tv: TextView) {
        if (ObjectUtil.checkNotNull(price)) {
            if (price!! > 0) {
                tv.visibility = View.VISIBLE
                tv.text = CommonUtils2.formatPrice(price)
                // Assigning flags replaces all existing paint flags with just strike-through and
                // anti-aliasing.
                tv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                return
            }
        }
        tv.text = ""
        tv.visibility = View.GONE
    }
}
