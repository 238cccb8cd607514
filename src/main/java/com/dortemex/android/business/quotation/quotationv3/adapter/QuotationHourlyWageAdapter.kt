/*
 * Binds installation-service rows as a single-select list, where the checked row is chosen by its
 * adapter position rather than by a flag on the item.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv3.model.QuotationHourlyWageInstallServiceModel

class QuotationHourlyWageAdapter : BaseQuickAdapter<QuotationHourlyWageInstallServiceModel, BaseViewHolder>(
        R.layout.business_quotation_item_hourly_wage_layout
) {
    /**
     * Adapter position of the checked row; the start value -1 matches no row, so none is checked.
     */
    private var selectPos = -1
    override fun convert(helper: BaseViewHolder, item: QuotationHourlyWageInstallServiceModel?) {
        helper.setText(R.id.tv_name, item?.name)
        if (helper.adapterPosition == selectPos) {
            helper.setBackgroundRes(R.id.tv_select, R.drawable.business_quotation_icon_checked)
        } else {
            helper.setBackgroundRes(R.id.tv_select, R.drawable.business_quotation_icon_uncheck)
        }
    }

    /**
     * Only stores the position; rows show the new mark after the caller notifies the adapter.
     */
    fun setSelectPos(pos: Int) {
        selectPos = pos
    }

}
