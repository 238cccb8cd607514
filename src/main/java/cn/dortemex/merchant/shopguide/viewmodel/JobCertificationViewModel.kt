/*
 * View model for a job certification screen. It loads a JobCertificationBean through ShopGuideApi
 * and stores it in the observable data field. To submit, the caller must first set approvalCode;
 * submitClick then asks for confirmation. The confirm listener shows loading, sends the
 * completion, hides loading on either outcome, and sets show to false only on success.
 */
package cn.dortemex.merchant.shopguide.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import androidx.fragment.app.DialogFragment
import cn.dortemex.merchant.shopguide.ShopGuideApi
import cn.dortemex.merchant.shopguide.bean.JobCertificationBean
import cn.dortemex.merchant.shopguide.constant.PersistenceType
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.mvvm.bean.MsgDialogBean
import com.dortemex.android.lib.mvvm.dialog.listener.OnDialogClickListener
import com.dortemex.android.lib.util.ObjectUtil

class JobCertificationViewModel(application: Application) : BaseViewModel<ShopGuideApi>(application) {

    val data = ObservableField<JobCertificationBean>()
    /**
     * Starts true and becomes false after a successful submission, so observers can react to the
     * finished task.
     */
    val show = ObservableField<Boolean>(true)
    /**
     * Must be set before submitClick; while unset, the user only gets a toast asking them to
     * reopen the screen.
     */
    var approvalCode: String? = null

    init {
        model = ShopGuideApi(application)
    }

    fun queryShopEmployeeCertification(failed: (String) -> Unit, success: (JobCertificationBean) -> Unit) {
        model.queryShopEmployeeCertification(failed) {
            // Stored before the callback runs, so bound views already hold the new bean when
            // success is invoked.
            data.set(it)
            success.invoke(it)
        }
    }

    fun submit(code: String, failed: (String) -> Unit, success: () -> Unit) {
        // Sends an empty JSON body; only the code and the COMPLETE persistence type describe the
        // submission.
        model.submitData(JSONObject(), code, PersistenceType.COMPLETE.getType(), failed, success)
    }

    fun submitClick() {
        if (ObjectUtil.checkNotNull(approvalCode)) {
            // A confirmation with an empty title asking whether the task is done, plus cancel and
            // confirm buttons wired to the two listeners below.
            showMsgDialog(
                MsgDialogBean("", "您确定该任务已完成？", "取消", "确定", JobCertificationDismissListener, JobCertificationSubmitListener(this))
            )
        } else {
            showToast("请重新打开界面")
        }
    }

    private class JobCertificationSubmitListener(private val viewModel: JobCertificationViewModel) : OnDialogClickListener {
        override fun onClick(dialogFragment: DialogFragment) {
            viewModel.showLoading()
            dialogFragment.dismiss()
            // The !! relies on submitClick having checked approvalCode before this dialog was
            // shown.
            viewModel.submit(viewModel.approvalCode!!, {
                viewModel.dismissLoading()
                viewModel.showToast(it)
            }, {
                viewModel.dismissLoading()
                viewModel.showToast("提交完成")
                viewModel.show.set(false)
            })
        }
    }

    private object JobCertificationDismissListener : OnDialogClickListener {
        override fun onClick(dialogFragment: DialogFragment) {
            dialogFragment.dismiss()
        }
    }
}
