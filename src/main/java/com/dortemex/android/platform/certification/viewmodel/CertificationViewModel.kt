/*
 * Runs the identity-check screen. startCheck shows a consent dialog about capturing images for
 * comparison. Agreeing closes the dialog and starts face verification with the ID number and name
 * held in data, behind a loading dialog. The verification callback closes that dialog, then
 * finishes the screen on success. On failure it opens the failure screen when there is no message,
 * or shows the message as a toast. data should be filled before the user agrees, or both values go
 * to the verifier as null.
 */
package com.dortemex.android.platform.certification.viewmodel

import android.app.Application

import androidx.databinding.ObservableField

import com.dortemex.android.lib.dialog.THCommonDialog
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.midlib.lanhu.base.mvvm.BaseViewModel
import com.dortemex.android.platform.certification.CertificationFailureActivity
import com.dortemex.android.platform.certification.FaceVerifyCallback
import com.dortemex.android.platform.certification.FaceVerifyManager
import com.dortemex.android.platform.certification.model.CertificationResult
import com.dortemex.android.platform.certification.repository.CertificationRepository
import com.dortemex.android.thbase.lanhu.dialog.LoadingDialog
import com.dortemex.android.thbase.lanhu.util.ToastHelper

class CertificationViewModel(application: Application) : BaseViewModel<CertificationRepository>(application) {

    /**
     * Source of the ID number and name read when verification starts; while it is empty,
     * startFaceVerify passes null for both.
     */
    var data=ObservableField<CertificationResult.PrivacyInfoBean>()

    var canCheck= ObservableField<Boolean>()

    fun startCheck(){
        THCommonDialog.newInstance()
            .setTitle("提示").setMsg("系统将采集您的动态图像信息进行公安对比，请您确认是否同意图像采集")
            .setNegativeButton("不同意", DismissListener)
            .setPositiveButton("同意", object : THCommonDialog.ButtonClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    // A null dialog skips verification entirely, so only a real dialog instance
                    // moves the flow forward.
                    dialog?.let {
                        dialog.dismiss()
                        startFaceVerify()
                    }
                }
            }).show()
    }

    fun goBack(){
        finish()
    }

    /**
     * Shared stateless listener for the decline button: it only closes the dialog and starts
     * nothing.
     */
    private object DismissListener : THCommonDialog.ButtonClickListener{
        override fun onClick(dialog: BaseDialog?) {
            dialog?.let {
                dialog.dismiss()
            }
        }
    }

    private fun startFaceVerify(){
        val loading =
            LoadingDialog(getCurrentActivity())
        // Not cancelable, so the callback's dismiss call is the only way this dialog closes.
        loading.setCancelable(false)
        loading.showThBaseLoadingDialog()
        FaceVerifyManager.getInstance().getFaceVerify(
            getCurrentActivity(),
            data.get()?.idNumber,
            data.get()?.name,

            object : FaceVerifyCallback {
                override fun result(
                    isSuccess: Boolean,
                    message: String?
                ) {
                    loading.dismissThBaseLoadingDialog()
                    // With no message the failure screen opens; with a message the user stays here
                    // and can retry.
                    if (!isSuccess) {
                        if (message == null) {
                            startActivity(CertificationFailureActivity::class.java)
                        } else {
                            ToastHelper.getInstance()
                                .showShort(
                                    getCurrentActivity(),
                                    message
                                )
                        }
                    } else {
                        finish()
                    }
                }

            })
    }
}
