/*
 * Shows a dialog that lists product hourly-wage rows and lets the user go back or confirm. The
 * factory stores the list in a Bundle under the key that bindData reads back. bindData fills the
 * list through initView and wires both buttons. Back only dismisses. Confirm first calls the
 * optional ConfirmClickListener and then dismisses, so a caller wanting the callback must set
 * mConfirmClick before the user taps confirm.
 */
package com.dortemex.android.business.quotation.quotationv3.dialog

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationProductHasUnallocatedHourlyWageAdapter
import com.dortemex.android.business.quotation.quotationv3.model.QuotationProductHourlyWageModel
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.dialog.base.ViewHolder

import kotlin.jvm.JvmStatic

class QuotationProductHasUnallocatedHourlyWageDialog : BaseDialog() {
    /**
     * Optional; when it is null, the confirm button just closes the dialog.
     */
    var mConfirmClick: ConfirmClickListener? = null
    /**
     * Replaced in bindData by the Bundle value, which is null if the factory got no list.
     */
    var dataList: List<QuotationProductHourlyWageModel>? = null
    private val hourlyWageAdapter by lazy {
        QuotationProductHasUnallocatedHourlyWageAdapter()
    }

    companion object Factory {
        @Synchronized
        @JvmStatic
        fun newInstance(
            dataList: ArrayList<QuotationProductHourlyWageModel>?
        ): QuotationProductHasUnallocatedHourlyWageDialog {
            val dialog = QuotationProductHasUnallocatedHourlyWageDialog()
            val bundle = Bundle().apply {
                // A null list writes no key, so the safe cast in bindData yields null.
                if (dataList != null) {
                    putSerializable("dataInfoList", dataList)
                }
            }
            dialog.configs(
                -1,
                R.layout.business_quotation_dialog_product_has_unallocated_hourly_wage,
                -1,
                -2,
                BaseDialog.LayoutIndexs.Center,
                bundle
            )
            return dialog
        }
    }

    private fun ViewHolder.initView() {
        getView<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = hourlyWageAdapter
        }
        hourlyWageAdapter.setNewData(dataList)
    }

    override fun bindData(holder: ViewHolder?) {
        holder?.run {
            dataList = otherData?.getSerializable("dataInfoList") as? List<QuotationProductHourlyWageModel>
            initView()
            // The back button never calls mConfirmClick.
            with(getView<View>(R.id.tv_back)) {
                setOnClickListener {
                    dismiss()
                }
            }
            with(getView<View>(R.id.tv_confirm_info)) {
                setOnClickListener {
                    // Runs the callback before dismiss, so it executes while the dialog is still
                    // open.
                    mConfirmClick?.handleConfirm()
                    dismiss()
                }
            }
        }
    }

    /**
     * Callback invoked once on each tap of the confirm button.
     */
    interface ConfirmClickListener {
        fun handleConfirm()
    }
}
