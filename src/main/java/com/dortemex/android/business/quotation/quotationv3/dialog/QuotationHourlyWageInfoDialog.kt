/*
 * Shows a centered dialog with a total deduction amount and a list of hourly-wage detail rows. The
 * companion factory packs the amount and the list into a Bundle and hands it to configs. When the
 * view binds, bindData reads both values back by the same keys and stores them in the fields.
 * initView then formats the amount and fills the list. The confirm view only dismisses the dialog.
 */
package com.dortemex.android.business.quotation.quotationv3.dialog

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationHourlyWageDetailAdapter
import com.dortemex.android.business.quotation.quotationv3.model.QuotationHourlyWageDetailModel
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.dialog.base.ViewHolder
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration

import kotlin.jvm.JvmStatic

class QuotationHourlyWageInfoDialog : BaseDialog() {
    /**
     * Set only in bindData from the Bundle, and read by initView, which bindData calls right after
     * setting it.
     */
    private var sumDeductionAmount: String? = null
    /**
     * Although public, bindData overwrites it from the Bundle, so a list assigned beforehand is
     * replaced, with null when the factory received none.
     */
    var dataList: List<QuotationHourlyWageDetailModel>? = null
    /**
     * One adapter per dialog instance, created the first time initView attaches it.
     */
    private val hourlyWageDetailAdapter by lazy {
        QuotationHourlyWageDetailAdapter()
    }

    companion object Factory {
        @Synchronized
        @JvmStatic
        fun newInstance(
            sumDeductionAmount: String,
            dataList: ArrayList<QuotationHourlyWageDetailModel>?
        ): QuotationHourlyWageInfoDialog {
            val dialog = QuotationHourlyWageInfoDialog()
            val bundle = Bundle().apply {
                putString("sumDeductionAmount", sumDeductionAmount)
                // A null list writes no key, so bindData later reads null for it.
                if (dataList != null) {
                    putSerializable("dataInfoList", dataList)
                }
            }
            dialog.configs(
                -1, R.layout.business_quotation_dialog_hourly_wage_info_layout,
                -1,
                -2,
                BaseDialog.LayoutIndexs.Center,
                bundle
            )
            return dialog
        }
    }

    private fun ViewHolder.initView() {
        getTextView(R.id.tv_price).apply {
            text = FormatUtils.formatPriceWithoutMark(sumDeductionAmount)
        }
        getView<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(activity)
            // Adds 12f of spacing below each row.
            addItemDecoration(SpaceItemDecoration(12f, Decoration.BOTTOM))
            adapter = hourlyWageDetailAdapter
        }
        hourlyWageDetailAdapter.setNewData(dataList)

    }

    override fun bindData(holder: ViewHolder?) {
        holder?.run {
            sumDeductionAmount = otherData?.getString("sumDeductionAmount")
            // Keys must match those written in newInstance; a missing key or a value that is not a
            // List yields null through the safe cast instead of throwing.
            dataList = otherData?.getSerializable("dataInfoList") as? List<QuotationHourlyWageDetailModel>
            initView()
            with(getView<View>(R.id.tv_confirm_info)) {
                setOnClickListener {
                    dismiss()
                }
            }
        }
    }
}
