/*
 * Renders quotation operations as round buttons in three styles. Important ones are filled with
 * the header colour. The NOT_ENQUIRY code becomes a grey filled button with a question icon on the
 * right. All others are outlined in the header colour. Each bind first clears the compound
 * drawables, so a recycled button never keeps the icon from an earlier NOT_ENQUIRY item, and the
 * style is written into the QMUIRoundButtonDrawable already set as the background.
 */
package cn.dortemex.merchant.quotationv2.adapter

import android.text.TextUtils
import androidx.core.content.ContextCompat
import cn.dortemex.merchant.R
import cn.dortemex.merchant.quotationv2.model.QuotationButtonModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable

class QuotationButtonAdapter(): BaseQuickAdapter<QuotationButtonModel,BaseViewHolder>(R.layout.th_common_operation_bt) {


    override fun convert(helper: BaseViewHolder, item: QuotationButtonModel) {
        bindButton(helper, item)
    }

    private fun bindButton(helper: BaseViewHolder, item: QuotationButtonModel) {
        var railOperation: QMUIRoundButton = helper.getView(R.id.qrb_operation_name)
        railOperation.text = item.description
        railOperation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        //主操作按钮
        if (item.importance!!) {
            val builder = railOperation.background as QMUIRoundButtonDrawable
            builder.setBgData(ContextCompat.getColorStateList(mContext, R.color.head_colors))
            builder.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.head_colors))
            railOperation.background = builder
            railOperation.setTextColor(ContextCompat.getColor(mContext, R.color.th_color_white))
        } else {
            //次要操作按钮
            val builder = railOperation.background as QMUIRoundButtonDrawable
            // TextUtils.equals accepts null, so an item with a null code takes the outlined
            // branch. Example: code NOT_ENQUIRY gets the color_DADCE0 fill and border, white text
            // and the trailing icon.
            if (TextUtils.equals("NOT_ENQUIRY", item.code)) {
                railOperation.setCompoundDrawablesWithIntrinsicBounds(null, null,ContextCompat.getDrawable(mContext,
                    R.drawable.icon_arrive_question),null)
                builder.setBgData(ContextCompat.getColorStateList(mContext, R.color.color_DADCE0))
                builder.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.color_DADCE0))
                railOperation.background = builder
                railOperation.setTextColor(ContextCompat.getColor(mContext, R.color.th_color_white))
            } else {
                // This resets the white fill and header-coloured outline, replacing any grey style
                // a recycled view kept from a NOT_ENQUIRY item.
                builder.setBgData(ContextCompat.getColorStateList(mContext, R.color.th_color_white))
                builder.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.head_colors))
                railOperation.background = builder
                railOperation.setTextColor(ContextCompat.getColor(mContext, R.color.head_colors))
            }
        }
    }
}
