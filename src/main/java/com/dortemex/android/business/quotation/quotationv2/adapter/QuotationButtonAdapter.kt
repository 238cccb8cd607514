/*
 * Renders each QuotationButtonModel as an operation button in a list. `convert` passes each row to
 * `renderButton`, which sets the label, clears any compound drawables and then picks one of three
 * looks. Important items get a color_345DDE fill with white text. Unimportant items with code
 * "NOT_ENQUIRY" get a grey color_DADCE0 fill and stroke, white text and a question icon. Every
 * other item gets a white fill, a th_color_F1F2F5 stroke and color_111F36 text. Clearing the
 * drawables first means a recycled row that showed the icon loses it when it is bound to another
 * item.
 */
package com.dortemex.android.business.quotation.quotationv2.adapter

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationButtonModel

class QuotationButtonAdapter : BaseQuickAdapter<QuotationButtonModel, BaseViewHolder>(R.layout.th_common_operation_bt) {

    override fun convert(holder: BaseViewHolder, item: QuotationButtonModel) {
        renderButton(holder, item)
    }

    protected fun renderButton(helper: BaseViewHolder, item: QuotationButtonModel) {
        val btn = helper.getView<QMUIRoundButton>(R.id.qrb_operation_name)
        btn.text = item.description
        //去掉样式
        btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        // A null `importance` counts as not important, because only an exact `true` takes this
        // branch.
        if (item.importance == true) {
            // The cast relies on the layout's button having a QMUIRoundButtonDrawable background,
            // which is recolored in place.
            val wrapper = btn.background as QMUIRoundButtonDrawable
            wrapper.setBgData(ContextCompat.getColorStateList(mContext, R.color.color_345DDE))
            wrapper.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.color_345DDE))
            btn.background = wrapper
            btn.setTextColor(ContextCompat.getColor(mContext, R.color.th_color_white))
        } else {
            val wrapper = btn.background as QMUIRoundButtonDrawable
            // `TextUtils.equals` accepts a null `code` and then returns false, so items without a
            // code get the plain white style.
            if (TextUtils.equals("NOT_ENQUIRY", item.code)) {
                // The third argument is the right-hand slot, so the question icon appears after
                // the label text.
                btn.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(mContext, R.drawable.icon_arrive_question),
                    null
                )
                wrapper.setBgData(ContextCompat.getColorStateList(mContext, R.color.color_DADCE0))
                wrapper.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.color_DADCE0))
                btn.background = wrapper
                btn.setTextColor(ContextCompat.getColor(mContext, R.color.th_color_white))
            } else {
                wrapper.setBgData(ContextCompat.getColorStateList(mContext, R.color.th_color_white))
                wrapper.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.th_color_F1F2F5))
                btn.background = wrapper
                btn.setTextColor(ContextCompat.getColor(mContext, R.color.color_111F36))
            }
        }
    }
}
