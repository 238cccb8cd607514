/*
 * Renders add-product actions as round buttons labelled with their description. Important actions
 * are filled with the header colour and get white text. The others get a white fill with a
 * header-coloured outline and text. Both branches restyle the QMUIRoundButtonDrawable already set
 * as the button's background.
 */
package cn.dortemex.merchant.quotationv2.adapter

import androidx.core.content.ContextCompat
import cn.dortemex.merchant.R
import cn.dortemex.merchant.quotationv2.model.QuotationButtonModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable

/**
 * <p>添加商品操作按钮适配器</p>
 */
class QuotationAddProductButtonAdapter(): BaseQuickAdapter<QuotationButtonModel,BaseViewHolder>(R.layout.item_quotation_operate_btn)  {
    override fun convert(helper: BaseViewHolder, item: QuotationButtonModel) {
        bindAddProductButton(helper, item)
    }


    private fun bindAddProductButton(helper: BaseViewHolder, item: QuotationButtonModel) {
        var railOperation:QMUIRoundButton = helper.getView(R.id.qrb_operation_name)
        railOperation.text = item.description
        if (item.importance) {
            // The background must be a QMUIRoundButtonDrawable, or this cast throws a
            // ClassCastException. It is changed in place and then set back.
            val builder = railOperation.background as QMUIRoundButtonDrawable
            builder.setBgData(ContextCompat.getColorStateList(mContext, R.color.head_colors))
            // The 1-wide stroke uses the same header colour as the fill, so an important button
            // shows no separate border.
            builder.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.head_colors))
            railOperation.background = builder
            railOperation.setTextColor(ContextCompat.getColor(mContext, R.color.th_color_white))

        } else {
            // Both branches set the fill, stroke and text colour, so a recycled view never keeps
            // the style of its previous item.
            val builder = railOperation.background as QMUIRoundButtonDrawable
            builder.setBgData(ContextCompat.getColorStateList(mContext, R.color.th_color_white))
            builder.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.head_colors))
            railOperation.background = builder
            railOperation.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.head_colors
                ))
        }
    }
}
