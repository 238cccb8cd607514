/*
 * Binds installation-service rows as single-choice marks drawn with icon-font strings and tinted
 * by selection.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv3.model.QuotationHourlyWageInstallServiceModel

class QuotationHourlyWageSingleChoiceAdapter : BaseQuickAdapter<QuotationHourlyWageInstallServiceModel, BaseViewHolder>(
        R.layout.business_quotation_item_hourly_wage_single_choice_layout
) {
    override fun convert(helper: BaseViewHolder, item: QuotationHourlyWageInstallServiceModel?) {
        helper.setText(R.id.tv_name, item?.name)
        // The row only reads localSelect and never changes it; a selected row gets the filled mark
        // in color_345DDE, and any other row, a null item included, gets the empty mark in
        // color_969CA6.
        if(item?.localSelect == true){
            helper.setText(R.id.tv_select, R.string.business_quotation_icon_font_single_selected)
            helper.setTextColor(R.id.tv_select, ContextCompat.getColor(mContext, R.color.color_345DDE))
        }else{
            helper.setText(R.id.tv_select, R.string.business_quotation_icon_font_single_unselected)
            helper.setTextColor(R.id.tv_select, ContextCompat.getColor(mContext, R.color.color_969CA6))
        }

    }

}
