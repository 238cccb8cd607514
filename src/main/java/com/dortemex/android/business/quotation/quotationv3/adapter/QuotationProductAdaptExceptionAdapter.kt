/*
 * Binds abnormal items as rows that show a name, a reason line made by joining the option
 * contents, and an icon for the connected state.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.AbnormalItems

class QuotationProductAdaptExceptionAdapter : BaseQuickAdapter<AbnormalItems, BaseViewHolder>(
    R.layout.item_exception_connection) {
    override fun convert(helper: BaseViewHolder, item: AbnormalItems) {
        helper.setText(R.id.tv_exception_name, item.displayName)
        var option = StringBuilder()
        // Joins the optionContent values with semicolons between them, e.g. options A, B and C
        // give A;B;C, and an empty option list gives empty text.
        for (i in 0 until item.options.size) {
            if (i != 0) {
                option.append(";")
            }
            option.append(item.options[i].optionContent)
        }
        helper.setText(R.id.tv_exception_reason, option.toString())
        val iv = helper.getView<ImageView>(R.id.iv_check_exception)
        // isConnect picks the selected icon, otherwise the unselected one; both branches set it so
        // a recycled row is overwritten.
        if (item.isConnect) {
            iv.setImageResource(R.drawable.business_quotation_exception_selected)
        } else {
            iv.setImageResource(R.drawable.business_quotation_exception_unselected)
        }
    }

}
