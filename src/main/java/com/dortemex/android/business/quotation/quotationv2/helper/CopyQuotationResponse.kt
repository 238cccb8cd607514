/*
 * After a copy succeeds, shows a dialog that lets the user open the copied quotation or stay.
 * Opening restarts the current activity class with the new offerSheetId and finishes the current
 * one. Staying only dismisses. Both click handlers report the click through
 * SensorsDataAutoTrackHelper.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationIdModel
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.CommonDialog

class CopyQuotationResponse(private val activity: Activity): THHttpPlatFormResponse<QuotationIdModel>() {
    override fun failed(code: Int, message: String?, data: String) {
        ToastUtil2.getInstance().showCenterToast(activity, message)
    }

    /**
     * The dialog is shown even when model is null. In that case the confirm button leaves the
     * dialog open and only records the click.
     */
    override fun success(model: QuotationIdModel?) {
        val dialog = CommonDialog(activity, R.layout.dialog_create_quotation)
        dialog.show()
        // findView may return null. Each button or title is labelled and wired only when the
        // layout provides it.
        val confirmClickView: QMUIRoundButton? = dialog.findView(R.id.dialog_confirm)
        if (confirmClickView != null) {
            confirmClickView.text = "前往复制的报价单"
            confirmClickView.setOnClickListener { onCopyConfirmClick(model, dialog, activity, it) }
        }

        val cancelClickView: QMUIRoundButton? = dialog.findView(R.id.dialog_cancel)
        if (cancelClickView != null) {
            cancelClickView.text = "留在本页"
            cancelClickView.setOnClickListener { v: View? ->
                onStayClick(dialog, v)
            }
        }
        val titleClickView: TextView? = dialog.findView(R.id.dialog_quotation_title)
        if (titleClickView != null) {
            titleClickView.text = "报价单复制成功"
        }
    }

    @SensorsDataInstrumented
    private fun onStayClick(commonDialog: CommonDialog, v: View?) {
        commonDialog.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onCopyConfirmClick(
        model: QuotationIdModel?,
        commonDialog: CommonDialog,
        activity: Activity,
        v: View?
    ) {
        if (model != null) {
            commonDialog.dismiss()
            // The Intent targets activity::class.java, so the same screen type reopens, now
            // holding the new sheet's id.
            val intent = Intent(activity, activity::class.java)
            intent.putExtra("offerSheetId", model.newOfferSheetId)
            activity.startActivity(intent)
            UiHelper.openTransparent(activity)
            // Finishing after startActivity replaces the current screen rather than stacking a
            // second copy on top of it.
            activity.finish()
        }
        // The click is tracked whether or not a model was present.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
