/*
 * Builds a bottom identity-certification dialog from a serialized CertificationResult passed in
 * the arguments bundle. bindData reads that result and switches the layout between new-user and
 * old-user groups. It also wires the terms checkbox, the start button, the privacy link and the
 * close button. New employees are routed to the certification activity with their privacy info.
 * Existing users must first accept a consent dialog, after which face verification runs through
 * CertificationManager, and its callback picks a failure page, a toast, or a count reset and
 * dismiss. Closing records two tracking events, resets counts and logs the user out.
 */
package com.dortemex.android.business.certification

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.certification.model.CertificationResult
import com.dortemex.android.business.certification.service.IBusinessCertificationService
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.dialog.base.ViewHolder
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.dialog.THBaseLoadingDialog
import com.dortemex.android.platform.dialog.THCommonDialog
import com.dortemex.android.platform.sensor.bury.SensorBuryData

/**
 * 定制弹窗-身份认证弹窗
 */
class CertificationDialog : BaseDialog() {

    //数据
    var certificationResult: CertificationResult? = null
    var viewHolder: ViewHolder? = null

    /**
     * 条款勾选状态变更
     */
    private fun onDealCheckedChanged(isChecked: Boolean, viewHolder: ViewHolder?) {
        // Every checkbox toggle goes straight to updateButtonsState, so the start button is
        // enabled only while the terms are ticked.
        updateButtonsState(isChecked, viewHolder)
    }

    /**
     * 开始认证点击事件
     */
    private fun onStartCertificationClick(isNewEmployee: Boolean) {
        // isNewEmployee is captured when bindData runs, so later changes to certificationResult do
        // not change which branch runs.
        if (isNewEmployee) {
            //新用户，去认证页
            certificationResult?.privacyInfo?.let {
                val bundle = Bundle()
                bundle.putSerializable("data", it)
                RouterHelper.goActivityByRouterWithBundle("/certification/activity", bundle)
            }


        } else {
            //老用户，进入定制二次认证弹窗
            THCommonDialog.newInstance()
                    .setTitle("提示")
                    .setMsg("系统将采集您的动态图像信息进行公安对比，请您确认是否同意图像采集")
                    .setNegativeButton("不同意") { dismissDialog(it) }
                    .setPositiveButton("同意") { onAgreeClicked(it) }
                    .show()
        }
    }

    /**
     * 关闭弹框
     */
    private fun dismissDialog(dialog: BaseDialog?) {
        dialog?.dismiss()
    }

    /**
     * 老用户点击同意
     */
    private fun onAgreeClicked(dialog: BaseDialog) {
        // The consent dialog is dismissed before verification starts, so only the loading dialog
        // is on screen while it runs.
        dialog.dismiss()
        //开始人脸认证
        startFaceVerify()
    }

    /**
     * 点击隐私协议
     */
    private fun onPrivacyClick() {
        THServiceManager.get(IBusinessCertificationService::class.java)?.goPrivacyAgreementActivity(activity)
    }

    /**
     * 应用服务条款制式
     */
    private fun applyServiceRuleLink(textView: TextView, start: Int, end: Int) {
        // The TextView's current text is copied into a builder so spans can be attached, then the
        // builder replaces the text.
        val ssb = SpannableStringBuilder()
        ssb.append(textView.text)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                THServiceManager.get(IBusinessCertificationService::class.java)?.goFaceRecognitionServiceRules(activity)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        // The range is start until end, with end excluded. From bindData this is 7 to the text
        // length, so a 20-character string links characters 8 through 20. Text shorter than 7
        // characters gives an invalid range for setSpan.
        ssb.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        //设置文字颜色蓝色
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#345DDE")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = ssb
    }

    /**
     * 点击关闭
     */
    private fun onCloseClick() {
        // Tracking is recorded before dismissing, while the dialog still exists.
        SensorBuryData.trackClickElement("faceverify_popup_close",
                //当前界面url
                "/shop/faceVerify",
                //当前界面聚合id
                "登录-人脸识别-关闭弹窗",
                //点击事件
                "clickelement")
        SensorBuryData.trackAppKeyEvent("强制登出",
                "force_logout",
                "拒绝人脸识别验证身份，强制登出")

        // The order is: close the dialog, reset the counts, then log out, so declining
        // verification ends the session.
        dismiss()
        CertificationManager.getInstance().resetCountData()
        logoutUser()
    }

    /**
     * 启动人脸验证
     */
    private fun startFaceVerify() = try {
        // With no attached activity the whole block is skipped, and no loader or verification
        // starts.
        activity?.let { context ->
            val pb = THBaseLoadingDialog(context).apply {
                // The non-cancelable loader stays until the verification callback dismisses it.
                setCancelable(false)
                showThBaseLoadingDialog()
            }
            CertificationManager.getInstance().getFaceVerify(context,
                    certificationResult?.privacyInfo?.idNumber,
                    certificationResult?.privacyInfo?.name) { success: Boolean, authServiceError: String? ->
                try {
                    //关闭等待弹窗
                    pb.dismissThBaseLoadingDialog()
                    // On failure there are two cases. With no error and the festival period not
                    // over, the failure activity opens. With an error message, a toast shows it.
                    if (!success) {
                        //认证失败处理
                        val festivalOver = CertificationManager.getInstance().festivalAuthOver()
                        // Example: if the error is null and festivalOver is true, no page opens,
                        // but the block below still resets counts and dismisses.
                        if (authServiceError == null) {
                            //无错误信息时进入认证失败页
                            if (!festivalOver) {
                                startActivity(Intent(context, CertificationFailureActivity::class.java))
                            }
                        } else {//身份认证失败则提示信息
                            ToastUtil2.getInstance().showShort(context, authServiceError)
                        }
                        //节日认证结束则重置计数并关闭弹窗
                        if (festivalOver) {
                            CertificationManager.getInstance().resetCountData()
                            //关闭弹窗
                            dismiss()
                        }
                    } else {
                        // Success always resets the counts and closes the dialog.
                        CertificationManager.getInstance().resetCountData()
                        //关闭弹窗
                        dismiss()
                    }
                } catch (e: Exception) {
                }
            }
        }
    } catch (e: Exception) {
    }

    /**
     * 更新按钮状态
     */
    private fun updateButtonsState(isChecked: Boolean?, viewHolder: ViewHolder?) {
        // A null isChecked, such as when the checkbox view is missing, leaves every view
        // unchanged.
        isChecked?.let {
            //按钮响应性
            viewHolder?.getView<View>(R.id.tv_start_certification)?.isEnabled = it
            viewHolder?.getView<View>(R.id.tv_start_certification)?.isClickable = it
            //显示/隐藏提示语
            viewHolder?.getView<View>(R.id.tv_check_notice)?.visibility = if (it) View.INVISIBLE else View.VISIBLE
            //显示/隐藏箭头
            viewHolder?.getView<View>(R.id.imv_arrow_down)?.visibility = if (it) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * 用户登出
     */
    private fun logoutUser() {
        THServiceManager.get(IBusinessCertificationService::class.java)?.logout(activity, null)
    }

    companion object {
        /**
         * The data is stored under "data", which bindData reads back from otherData. The dialog is
         * bottom-aligned with wrap-content height.
         */
        fun newInstance(data: CertificationResult): CertificationDialog {
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            return CertificationDialog().apply { configs(-1, R.layout.business_certification_dialog, -1, ViewGroup.LayoutParams.WRAP_CONTENT, BaseDialog.LayoutIndexs.Bottom, bundle) }
        }
    }

    override fun bindData(viewHolder: ViewHolder?) {
        this@CertificationDialog.viewHolder = viewHolder
        // The as? cast gives null if the stored value is missing or of another type, and the let
        // block below is then skipped.
        certificationResult = otherData?.getSerializable("data") as? CertificationResult
        val chDeal = viewHolder?.getView<View>(R.id.ch_deal) as? CheckBox
        // This defaults to false, so missing data sends a start click down the old-user consent
        // path.
        var isNewEmployee = false
        certificationResult?.let {
            isNewEmployee = it.isNewEmployee
            //新用户显示
            viewHolder?.getView<View>(R.id.group_new_user)?.visibility = if (isNewEmployee) View.VISIBLE else View.GONE
            //老用户显示
            viewHolder?.getView<View>(R.id.group_old_user)?.visibility = if (isNewEmployee) View.GONE else View.VISIBLE
            //默认是否选中
            chDeal?.isChecked = it.isNewEmployee
            (viewHolder?.getView<View>(R.id.tv_start_certification) as? TextView)?.text = if (isNewEmployee) "开始认证" else "开始检测"
            //老用户因长期未登录，重新认证
            (viewHolder?.getView<View>(R.id.tv_title) as? TextView)?.text = if (it.type == 0) "完成实名认证，获取接单资格" else "超出30天未登录，请重新获取接单资格"
        }
        //条款勾选事件处理
        chDeal?.setOnCheckedChangeListener { _, isChecked -> onDealCheckedChanged(isChecked, viewHolder) }
        //开始认证事件处理
        viewHolder?.getView<View>(R.id.tv_start_certification)?.setOnClickListener { onStartCertificationClick(isNewEmployee) }
        //（隐私协议）事件处理
        viewHolder?.getView<View>(R.id.tv_Private)?.setOnClickListener { onPrivacyClick() }
        //关闭事件处理
        viewHolder?.getView<View>(R.id.imv_close)?.setOnClickListener { onCloseClick() }
        //初始化按钮状态
        updateButtonsState(chDeal?.isChecked, viewHolder)
        //设置服务条款链接
        (viewHolder?.getView<View>(R.id.tv_deal) as? TextView)?.let { applyServiceRuleLink(it, 7, it.text.length) }
    }

    override fun show() {
        // The Handler uses the calling thread's looper, and the real show happens 500 ms later.
        Handler().postDelayed({ showAfterDelay() }, 500)
    }

    /**
     * This calls BaseDialog.show directly, skipping the delayed override above, which would
     * otherwise repost forever.
     */
    private fun showAfterDelay() = super.show()
}
