/*
 * Binds installation-service rows that can each be picked with a quantity. Each row draws a
 * checkbox icon from localSelect and an AddOrCutNumView bounded by 0 and localMaxNum. A count
 * change writes localNum and localSelect back onto the item, then asks mOperation to refresh the
 * parent row at mParentPosition. The owner must set both fields before the refresh can reach its
 * row.
 */
package com.dortemex.android.business.quotation.quotationv3.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv3.model.QuotationHourlyWageInstallServiceModel
import com.dortemex.android.platform.widget.group.AddOrCutNumView
import reason.KeFuSessionManager

class QuotationHourlyWageMultipleChoiceAdapter : BaseQuickAdapter<QuotationHourlyWageInstallServiceModel, BaseViewHolder>(
        R.layout.business_quotation_item_hourly_wage_multiple_choice_layout
) {
    var mOperation: KeFuSessionManager? = null
    /**
     * Stays -1 until the owner sets it and is passed unchanged to refreshView.
     */
    var mParentPosition = -1
    override fun convert(helper: BaseViewHolder, item: QuotationHourlyWageInstallServiceModel?) {
        helper.setText(R.id.tv_name, item?.name)
        if (item?.localSelect == true) {
            helper.setText(R.id.tv_select, R.string.business_quotation_icon_font_multiple_solid_selected)
            helper.setTextColor(R.id.tv_select, ContextCompat.getColor(mContext, R.color.color_345DDE))
        } else {
            helper.setText(R.id.tv_select, R.string.business_quotation_icon_font_multiple_unselected)
            helper.setTextColor(R.id.tv_select, ContextCompat.getColor(mContext, R.color.color_969CA6))
        }
        val addOrCutNumView = helper.getView<AddOrCutNumView>(R.id.add_or_cut)
        // A missing maximum becomes 0, which with the minimum of 0 sets both bounds to 0.
        addOrCutNumView.maxNum = item?.localMaxNum ?: 0
        addOrCutNumView.minNum = 0
        addOrCutNumView.num = (item?.localNum?.toString() ?: "0")
        // A new listener is set on each bind, so a recycled view reports changes to the item it
        // now shows.
        val methodRequest: AddOrCutNumView.OnNumChangeListener = object : AddOrCutNumView.OnNumChangeListener {
            override fun changeNum(value: Int) {
                // Unchanged counts are ignored. Moving up from 0 selects the item, e.g. 0 to 1,
                // and reaching 0 from a non-zero count clears it, e.g. 2 to 0; other moves keep
                // the selection as it is.
                if (item == null || value != item.localNum) {
                    if ((item?.localNum ?: 0) == 0) {
                        item?.localSelect = true
                    } else if (value == 0) {
                        item?.localSelect = false
                    }
                    item?.localNum = value
                    mOperation?.refreshView(mParentPosition)
                }
            }
        }
        addOrCutNumView.setOnNumChangeListener(methodRequest)
    }
}
