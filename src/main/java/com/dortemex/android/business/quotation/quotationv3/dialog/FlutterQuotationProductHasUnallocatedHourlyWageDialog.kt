/*
 * Shows a centered dialog that lists hourly-wage models passed to newInstance. newInstance stores
 * the list in the BaseDialog's extra Bundle under "dataInfoList", and bindData reads it back and
 * feeds it to the RecyclerView adapter. Both buttons dismiss the dialog and finish the hosting
 * activity. The confirm button first sets RESULT_OK, so the caller can tell the two exits apart.
 */
package com.dortemex.android.business.quotation.quotationv3.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.view.EvaluateDialogListener

import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationProductHasUnallocatedHourlyWageAdapter
import com.dortemex.android.business.quotation.quotationv3.model.QuotationProductHourlyWageModel
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.dialog.base.ViewHolder

import kotlin.jvm.JvmName
import kotlin.jvm.JvmStatic

class FlutterQuotationProductHasUnallocatedHourlyWageDialog: BaseDialog() {

    /**
     * Created on first use in setupRecyclerView and reused after that, so the RecyclerView and
     * every setNewData call share one adapter.
     */
    private val hourlyWageAdapter by lazy { QuotationProductHasUnallocatedHourlyWageAdapter() }

    private fun setupRecyclerView(holder: ViewHolder) {
        holder.getView<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = hourlyWageAdapter

            // This reads hourlyWageList, so bindData must assign that field before it calls this
            // method.
            hourlyWageAdapter.setNewData(hourlyWageList)
        }
    }


    private var hourlyWageList: List<QuotationProductHourlyWageModel>? = null

    override fun bindData(holder: ViewHolder?) {
        holder?.run {
            // The safe cast gives null when newInstance got a null list and never wrote the key,
            // or when the stored value is not a List.
            hourlyWageList  = otherData?.getSerializable("dataInfoList") as? List<QuotationProductHourlyWageModel>

            setupRecyclerView(this)
            getView<View>(R.id.tv_back).setOnClickListener {
                dismiss()
                activity?.finish()
            }
            getView<View>(R.id.tv_confirm_info).setOnClickListener {
                dismiss()
                // The result is set before finish so that it is delivered. The back button
                // finishes without setting any result.
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
    }

    private var iShowDialogCallback: EvaluateDialogListener? = null

    /**
     * With JvmName, Java callers see this setter as setIShowDialogCallback1.
     */
    @JvmName("setIShowDialogCallback1")
    fun setIShowDialogCallback(iShowDialogCallback: EvaluateDialogListener?) {
        this.iShowDialogCallback = iShowDialogCallback
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        @Synchronized
        fun newInstance(dataInfoList: ArrayList<QuotationProductHourlyWageModel>?): FlutterQuotationProductHasUnallocatedHourlyWageDialog {
            val rateDialog = FlutterQuotationProductHasUnallocatedHourlyWageDialog()
            val otherData = Bundle()
            // A null list leaves the Bundle empty instead of storing a null entry.
            dataInfoList?.run {
                otherData.putSerializable("dataInfoList", dataInfoList)
            }
            rateDialog.configs(
                -1,
                R.layout.business_quotation_dialog_product_has_unallocated_hourly_wage,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                BaseDialog.LayoutIndexs.Center,
                otherData
            )
            return rateDialog
        }
    }

}
