/*
 * Runs a consent-then-face-verification flow for an identity check. startCheck shows a consent
 * dialog, and agreeing starts verification through CertificationManager with the id number and
 * name held in data, behind a loading dialog. The result callback dismisses that loader and then
 * branches. On success it resets the count data and closes the screen. On failure it shows the
 * returned message or opens a failure screen, and when festivalAuthOver reports true it resets the
 * count data, dismisses the certification dialog and closes the screen.
 */
package com.dortemex.android.business.certification.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import api.CertificationApi
import com.dortemex.android.business.certification.CertificationFailureActivity
import com.dortemex.android.business.certification.CertificationManager
import com.dortemex.android.business.certification.model.CertificationResult
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.dialog.THBaseLoadingDialog
import com.dortemex.android.platform.dialog.THCommonDialog

class CertificationViewModel(application: Application) :
    BaseViewModel<CertificationApi>(application) {
    /**
     * Holds the record whose idNumber and name are sent to face verification; while it is unset,
     * both are passed as null.
     */
    var data: ObservableField<CertificationResult.PrivacyInfoBean> = ObservableField()

    var canCheck: ObservableField<Boolean> = ObservableField<Boolean>()

    fun goBack() {
        finish()
    }

    fun startCheck() {
        THCommonDialog.newInstance()
            .setTitle("提示")
            .setMsg("系统将采集您的动态图像信息进行公安对比，请您确认是否同意图像采集")
            .setNegativeButton("不同意") { dialog: BaseDialog? -> dismissDialog(dialog) }
            .setPositiveButton(
                "同意"
            ) { dialog: BaseDialog? -> dismissAndStartFaceVerify(dialog) }
            .show()
    }

    private fun dismissDialog(dialog: BaseDialog?) {
        if (dialog != null) {
            dialog.dismiss()
        }
    }

    /**
     * Verification starts only when a dialog reference arrives, so a null dialog means the consent
     * click does nothing.
     */
    private fun dismissAndStartFaceVerify(dialog: BaseDialog?) {
        if (dialog != null) {
            dialog.dismiss()
            startFaceVerify()
        }
    }

    private fun startFaceVerify() {
        // Without a current activity there is nothing to host the loader or the verification, so
        // the request is dropped with no feedback.
        if (currentActivity == null) {
            return
        }
        val progressDialog = THBaseLoadingDialog(currentActivity)
        // The loader cannot be dismissed by the user; only onFaceVerifyResult dismisses it.
        progressDialog.setCancelable(false)
        progressDialog.showThBaseLoadingDialog()
        CertificationManager.getInstance()
            .getFaceVerify(
                currentActivity,
                if (data.get() != null) data.get()!!.idNumber else null,
                if (data.get() != null) data.get()!!.name else null
            ) { success: Boolean, message: String? ->
                onFaceVerifyResult(
                    progressDialog, this@CertificationViewModel, success, message
                )
            }
    }

    /**
     * On failure, a non-null message is toasted; otherwise, if festivalAuthOver is false, the
     * failure activity opens. Example: success=false, message=null, over=true skips both the toast
     * and the failure screen and goes straight to reset and finish.
     */
    private fun onFaceVerifyResult(
        progressDialog: THBaseLoadingDialog,
        viewModel: CertificationViewModel,
        success: Boolean,
        message: String?
    ) {
        progressDialog.dismissThBaseLoadingDialog()
        if (!success) {
            val festivalAuthOver = CertificationManager.getInstance().festivalAuthOver()
            if (message != null) {
                ToastUtil2.getInstance().showShort(viewModel.currentActivity, message)
            } else if (!festivalAuthOver) {
                viewModel.startActivity(CertificationFailureActivity::class.java)
            }
            // This check runs independently of the message branch, so a toast can be followed by
            // closing the screen.
            if (festivalAuthOver) {
                CertificationManager.getInstance().resetCountData()
                CertificationManager.getInstance().dismissCertificationDialog()
                viewModel.finish()
            }
        } else {
            CertificationManager.getInstance().resetCountData()
            viewModel.finish()
        }
    }
}
