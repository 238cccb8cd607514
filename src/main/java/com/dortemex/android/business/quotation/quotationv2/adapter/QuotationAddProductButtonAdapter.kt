/*
 * Renders each QuotationButtonModel as a rounded button in a list. `convert` passes each row to
 * `renderButton`, which sets the label from `description` and recolors the button's existing
 * QMUIRoundButtonDrawable. Important items get a color_345DDE fill with white text. All others get
 * a white fill, a color_345DDE stroke of width 1 and color_345DDE text. Both branches set the
 * fill, the stroke and the text color, so a recycled row never keeps the previous item's look.
 */
package com.dortemex.android.business.quotation.quotationv2.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationButtonModel

class QuotationAddProductButtonAdapter :
    BaseQuickAdapter<QuotationButtonModel, BaseViewHolder>(R.layout.item_quotation_operate_btn) {

    override fun convert(holder: BaseViewHolder, item: QuotationButtonModel) {
        renderButton(holder, item)
    }

    protected fun renderButton(helper: BaseViewHolder, item: QuotationButtonModel) {
        val btn = helper.getView<QMUIRoundButton>(R.id.qrb_operation_name)
        btn.text = item.description
        // `importance` is a nullable Boolean, and comparing it with `== true` sends both null and
        // false to the outlined style below.
        if (item.importance == true) {
            // The cast relies on the layout giving qrb_operation_name a QMUIRoundButtonDrawable
            // background. The drawable is changed in place and then assigned back to the button.
            val wrapper = btn.background as QMUIRoundButtonDrawable
            wrapper.setBgData(
                ContextCompat.getColorStateList(
                    mContext,
                    R.color.color_345DDE
                )
            )
            wrapper.setStrokeData(
                1,
                ContextCompat.getColorStateList(
                    mContext,
                    R.color.color_345DDE
                )
            )
            btn.background = wrapper
            btn.setTextColor(ContextCompat.getColor(mContext, R.color.th_color_white))
        } else {
            // This uses the same stroke as the important style, so the two styles differ only in
            // the fill and text colors.
            val wrapper = btn.background as QMUIRoundButtonDrawable
            wrapper.setBgData(
                ContextCompat.getColorStateList(
                    mContext,
                    R.color.th_color_white
                )
            )
            wrapper.setStrokeData(
                1,
                ContextCompat.getColorStateList(
                    mContext,
                    R.color.color_345DDE
                )
            )
            btn.background = wrapper
            btn.setTextColor(ContextCompat.getColor(mContext, R.color.color_345DDE))
        }
    }
}
