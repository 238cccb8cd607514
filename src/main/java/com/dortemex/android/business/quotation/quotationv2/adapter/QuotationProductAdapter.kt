/*
 * Binds each quotation product row: name, quantity and unit price, an optional tag row, a
 * struck-through original price, an edit button, and a horizontal strip of tappable labels. The
 * rows look different depending on two flags, readOnly and quotationDetail. Set both flags before
 * the rows are bound, because they are only read inside bindProductItem. Taps on the edit button
 * and the tag are passed to whatever item-child click listener the owner registers. Taps on a
 * label open a popup.
 */
package com.dortemex.android.business.quotation.quotationv2.adapter

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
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
    BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_quotation_product_info) {
    /**
     * 查看模式标记
     */
    var readOnly = false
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
     * Only rows bound after this call pick up the new value; rows already on screen keep their
     * state until they are rebound.
     */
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
        helper.setText(R.id.tv_name, item?.productName).setText(R.id.tv_num, item?.num.toString())
                .setText(R.id.tv_unit_price, CommonUtils2.formatPrice(item?.price ?: 0.0))
        if (quotationDetail) {
            // In BaseViewHolder, setGone(id, true) shows the view and setGone(id, false) hides it,
            // so in detail mode the tag shows only when itemQuality is 1.
            helper.setGone(R.id.tag_original_parts, item?.itemQuality == 1)
        } else {
            helper.setGone(R.id.tag_original_parts, false)
        }
        // This shows the original price when it is positive, but the mode checks below can hide it
        // again.
        showOriginalPrice(item?.originalPrice?.toDouble(), helper.getView<TextView>(R.id.tv_original_price))

        // Taken together, the original price can only stay visible in read-only, non-detail mode;
        // edit mode always hides it.
        if (readOnly) {// 查看模式
            if (quotationDetail) {
                helper.setGone(R.id.tv_original_price, false)
            }
            helper.setGone(R.id.iv_edit, false)
        } else {// 编辑模式
            helper.setGone(R.id.tv_original_price, false)
            helper.setGone(R.id.iv_edit, true)
        }
        // These child clicks are registered on every bind, even when the view is hidden; the owner
        // tells them apart by view id.
        helper.addOnClickListener(R.id.iv_edit)
        helper.addOnClickListener(R.id.tag_original_parts)
        val frame = helper.getView<RecyclerView>(R.id.rv_label)
        if (ObjectUtil.checkNull(item?.buttonList)) {
            frame.visibility = View.GONE
        } else {
            frame.visibility = View.VISIBLE
            // Each bind builds a fresh label adapter and layout manager, so no label state carries
            // over from a recycled row.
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

                // Only labels that carry toastContent react to a tap; labels without it ignore the
                // click.
                val qc = buttonLabelModel.toastContent
                if (qc!=null) {
                    QuotationLabelPopup(mContext, qc).show()
                }
            }
        }
    }

    /**
     * A null, zero or negative price clears and hides the view. A price of 129.0 is formatted,
     * shown and struck through.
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
