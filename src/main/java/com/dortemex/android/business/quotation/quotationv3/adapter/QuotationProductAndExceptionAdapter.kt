/*
 * Binds second-check error items as rows that show a name, the option contents joined with
 * semicolons as the reason, and a selected or unselected icon taken from isConnect.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.SecondCheckErrorItem

class QuotationProductAndExceptionAdapter : BaseQuickAdapter<SecondCheckErrorItem, BaseViewHolder>(
    R.layout.item_exception_connection) {
    override fun convert(helper: BaseViewHolder, item: SecondCheckErrorItem) {
        helper.setText(R.id.tv_exception_name, item.displayName)
        var option = StringBuilder()
        // A separator goes before every option but the first, so the text has no leading or
        // trailing semicolon and a single option shows alone.
        for (i in 0 until item.options.size) {
            if (i != 0) {
                option.append(";")
            }
            option.append(item.options[i].optionContent)
        }
        helper.setText(R.id.tv_exception_reason, option.toString())
        val iv = helper.getView<ImageView>(R.id.iv_check_exception)
        // The icon is set in both branches, so a recycled row never keeps the previous item's
        // state.
        if (item.isConnect) {
            iv.setImageResource(R.drawable.business_quotation_exception_selected)
        } else {
            iv.setImageResource(R.drawable.business_quotation_exception_unselected)
        }
    }
}
