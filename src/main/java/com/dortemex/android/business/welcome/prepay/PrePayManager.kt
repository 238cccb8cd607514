/*
 * Drives a bottom sheet that either takes a customer prepayment or refunds one for the record in
 * recId, and sends each step's request through THHttpPlatFormRequest. applyPrePay and applyRefund
 * both prepare the same lazily built sheet with setupPopup and then show it. In pay mode, confirm
 * leads to showPayConfirmDialog, then createPrePay, then showPayFromDialog, and finally
 * requestPayToken hands off to the cashier. In refund mode, confirm opens showRefundDialog, where
 * sendSmsCode starts a countdown and requestRefund submits. Callers should set paymentId,
 * payAmount and recUserName before applyRefund, because those fields feed the refund form and
 * request.
 */
package com.dortemex.android.business.welcome.prepay

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.welcome.R
import com.dortemex.android.business.welcome.arrive.model.PrePayInfo
import com.dortemex.android.business.welcome.dialog.PrePaymentPayDialog
import com.dortemex.android.business.welcome.dialog.PrePaymentRefundDialog
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.PayFromDialog
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import java.lang.ref.WeakReference
import java.util.HashMap

@SuppressLint("SetTextI18n")
class PrePayManager(activity: TuhuShopBaseActivity, private val recId: String?) {
    /**
     * The activity is held weakly, so every request and toast goes through activityRef.get(), and
     * the result may be null once the activity is collected.
     */
    private val activityRef: WeakReference<TuhuShopBaseActivity> = WeakReference(activity)
    private var bottomSheet: QMUIBottomSheet? = null
    private var popupTitle: TextView? = null
    private var payTitle: TextView? = null
    private var amountInput: EditText? = null
    private var accountLayout: LinearLayout? = null
    private var accountInput: EditText? = null
    private var accountNameLayout: LinearLayout? = null
    private var accountNameInput: EditText? = null
    private var noticeView: TextView? = null
    private var confirmButton: QMUIRoundButton? = null
    /**
     * The three watchers are kept so setupPopup can remove them before adding fresh ones. Without
     * this, each reopening would stack another listener on the same EditText.
     */
    private var accountNameWatcher: TextWatcher? = null
    private var accountWatcher: TextWatcher? = null
    private var amountWatcher: TextWatcher? = null


    /**
     * Sent as prepaymentId in the refund request. Nothing here assigns it, so the caller must set
     * it.
     */
    var paymentId: String? = null
    var iPrePayOperate: PrePayOperate? = null
    /**
     * Prefilled into the amount field in refund mode, where that field is disabled. The refund
     * therefore always asks for this amount unchanged.
     */
    var payAmount: String? = null
    var recUserName: String? = null
    private var payFromDialog: PayFromDialog? = null
    /**
     * Internal so that SmsCountDownListener can update this dialog's countdown label and resend
     * flag.
     */
    internal var refundDialog: PrePaymentRefundDialog? = null
    private var payConfirmDialog: PrePaymentPayDialog? = null


    /**
     * 发送验证码
     */
    private fun sendSmsCode() {
        // Only recId is sent. On success, the countdown is started only if the refund dialog
        // exists.
        val body = JSONObject()
        body["recId"] = recId
        THHttpPlatFormRequest.builder(activityRef.get(), activityRef.get()?.getApi(AppConfig.getShopGateWayHost(), R.string.welcome_pre_payment_send_sms))
                .response(object : THHttpPlatFormResponse<String?>() {
                    public override fun success(s: String?) {
                        activityRef.get()?.showToast("发送成功")
                        if (refundDialog != null) {
                            refundDialog?.isCanSendMsg = false
                            // 60000 ms with a 1000 ms interval gives roughly 60 ticks. Sending
                            // stays blocked through isCanSendMsg = false until
                            // SmsCountDownListener.onFinish turns it back on.
                            refundDialog?.mMyCount = PrePaymentRefundDialog.SmsCountDownTimer(60000, 1000, SmsCountDownListener(this@PrePayManager))
                            refundDialog?.mMyCount?.start()
                        }
                    }

                    override fun failed(code: Int, message: String?, exception: String?) {
                        activityRef.get()?.showToast(message)
                    }
                }).build().postBody(body)
    }

    /**
     * 请求退款
     */
    private fun requestRefund(prepaymentId: String?, verificationCode: String?) {
        val body = JSONObject()
        // Account name, account number and amount are read from the sheet's inputs at the moment
        // of the call, not from the values shown in the refund dialog.
        body["accountName"] = accountNameInput?.text.toString()
        body["accountNo"] = accountInput?.text.toString()
        body["amount"] = amountInput?.text.toString()
        body["prepaymentId"] = prepaymentId
        body["recId"] = recId
        body["terminalType"] = "Android"
        body["verificationCode"] = verificationCode
        THHttpPlatFormRequest.builder(activityRef.get(), activityRef.get()?.getApi(AppConfig.getShopGateWayHost(), R.string.welcome_pre_payment_refund))
                .response(object : THHttpPlatFormResponse<String?>() {
                    // On success, both the refund dialog and the sheet are closed, and the owner
                    // is asked to reload the prepayment info. On failure, everything stays open so
                    // the user can retry.
                    public override fun success(s: String?) {
                        refundDialog?.dismiss()
                        dismissPopup()
                        activityRef.get()?.showToast("退款申请成功")
                        iPrePayOperate?.refreshPrePayInfo()
                    }

                    override fun failed(code: Int, message: String?, exception: String?) {
                        activityRef.get()?.showToast(message)
                    }
                }).build().postBody(body)
    }

    /**
     * 请求生成预付单
     */
    private fun createPrePay(amount: String?) {
        val body = JSONObject()
        body["recId"] = recId
        body["amount"] = amount
        THHttpPlatFormRequest.builder(activityRef.get(), activityRef.get()?.getApi(AppConfig.getShopGateWayHost(), R.string.welcome_pre_payment_create))
                .response(object : THHttpPlatFormResponse<Boolean?>() {
                    public override fun success(bool: Boolean?) {
                        // The server answers with a Boolean. Only true moves on to choosing a
                        // payment method; false and null both show a toast.
                        if (bool == true) {
                            showPayFromDialog()
                        } else {
                            activityRef.get()?.showToast("创建预付单失败")
                        }
                    }

                    override fun failed(code: Int, message: String?, exception: String?) {
                        activityRef.get()?.showToast(message)
                    }
                }).build().postBody(body)
    }

    /**
     * 请求收款码
     */
    private fun requestPayToken(paymentType: String?) {
        val body = JSONObject()
        body["paymentType"] = paymentType
        body["recId"] = recId
        body["terminalType"] = "Android"
        // loading(false) hides the request spinner. The reply is parsed as JSON, and optString
        // yields an empty string for a missing url or amount.
        THHttpPlatFormRequest.builder(activityRef.get(), activityRef.get()?.getApi(AppConfig.getShopGateWayHost(), R.string.welcome_pre_payment_token))
                .loading(false)
                .response(object : THHttpPlatFormResponse<String?>() {
                    public override fun success(s: String?) {
                        val jsonObject = org.json.JSONObject(s)
                        val url = jsonObject.optString("url")
                        val amount = jsonObject.optString("amount")
                        //跳转服务收银台
                        dismissPopup()
                        val bundle = Bundle()
                        bundle.putString("amount", amount)
                        bundle.putBoolean("isPrePay", true)
                        bundle.putString("recId", recId)
                        // The cashier is opened only when an IBusinessWelcomeService is
                        // registered. Otherwise the sheet has already been dismissed and nothing
                        // else happens.
                        if (THServiceManager.get(IBusinessWelcomeService::class.java) != null) {
                            THServiceManager.get(IBusinessWelcomeService::class.java).goCashier(activityRef.get() as Activity?, false, bundle, url)
                        }
                    }

                    override fun failed(code: Int, message: String?, exception: String?) {
                        activityRef.get()?.showToast(message)
                    }
                }).build().postBody(body)
    }

    private fun setupPopup(isRefund: Boolean) {
        // The views are inflated and looked up only on the first call, and later calls reuse them.
        // The !! at the inflate means the activity must still be alive the first time.
        if (bottomSheet == null) {
            bottomSheet = QMUIBottomSheet(activityRef.get())

            val contentView = activityRef.get()!!.layoutInflater.inflate(R.layout.layout_pre_payment_operate, null)
            popupTitle = contentView.findViewById<TextView>(R.id.tv_popup_title)
            val close = contentView.findViewById<ImageView>(R.id.iv_popup_close)
            payTitle = contentView.findViewById<TextView>(R.id.tv_pre_pay_title)
            amountInput = contentView.findViewById<EditText>(R.id.et_pre_pay_money)
            amountInput?.filters = arrayOf(amountFilter)
            accountLayout = contentView.findViewById<LinearLayout>(R.id.ll_account)
            accountInput = contentView.findViewById<EditText>(R.id.et_account)
            accountNameLayout = contentView.findViewById<LinearLayout>(R.id.ll_account_name)
            accountNameInput = contentView.findViewById<EditText>(R.id.et_account_name)
            noticeView = contentView.findViewById<TextView>(R.id.tv_notice)
            confirmButton = contentView.findViewById<QMUIRoundButton>(R.id.btn_confirm)

            close.setOnClickListener{ v ->
                dismissPopup()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            bottomSheet!!.addContentView(contentView)
        }

        //页面处理
        accountNameWatcher?.let { accountNameInput!!.removeTextChangedListener(it) }
        // Old watchers are detached before the mode-specific ones are attached, because the same
        // inputs serve both pay and refund modes.
        accountWatcher?.let { accountInput!!.removeTextChangedListener(it) }
        amountWatcher?.let { amountInput!!.removeTextChangedListener(it) }
        if (isRefund) {
            accountNameInput!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    // The refund confirm button looks enabled only when both the account name and
                    // the account number are non-empty. Each watcher checks both fields, so
                    // editing either one refreshes the state.
                    var isCanClick = !TextUtils.isEmpty(accountNameInput!!.text.toString())
                    if (isCanClick) {
                        isCanClick = !TextUtils.isEmpty(accountInput!!.text.toString())
                    }
                    updateConfirmButton(isCanClick, confirmButton!!)
                }
            }.also { accountNameWatcher = it })

            accountInput!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    var isCanClick = !TextUtils.isEmpty(accountNameInput!!.text.toString())
                    if (isCanClick) {
                        isCanClick = !TextUtils.isEmpty(accountInput!!.text.toString())
                    }
                    updateConfirmButton(isCanClick, confirmButton!!)
                }
            }.also { accountWatcher = it })

        } else {
            // In pay mode, only a non-empty amount decides how the confirm button looks.
            amountInput!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    val isCanClick = !TextUtils.isEmpty(amountInput!!.text.toString())
                    updateConfirmButton(isCanClick, confirmButton!!)
                }
            }.also { amountWatcher = it })
        }

        popupTitle!!.text = if (isRefund) "客户预付款退款" else "客户预付款"
        payTitle!!.text = if (isRefund) "退款金额(元)" else "预付款金额（元）"
        accountLayout!!.visibility = if (isRefund) View.VISIBLE else View.GONE
        accountNameLayout!!.visibility = if (isRefund) View.VISIBLE else View.GONE
        noticeView!!.visibility = if (isRefund) View.GONE else View.VISIBLE

        // The refund amount is fixed to payAmount, so the field is locked in refund mode and
        // editable only when paying.
        amountInput!!.isEnabled = !isRefund

        // The watchers are attached above before these setText calls, so the calls fire them and
        // recolour the button right away. For example, clearing the amount in pay mode shows the
        // disabled look. The account number field is never reset, so it keeps whatever was typed
        // on an earlier opening.
        if (isRefund) {
            amountInput?.setText(payAmount)
            accountNameInput?.setText(recUserName)
        } else {
            amountInput?.setText("")
            accountNameInput?.setText("")
        }
        // The listener is replaced on each setupPopup call, so it captures the current isRefund.
        // The button's colour only signals readiness, and these checks are what actually block an
        // incomplete submit.
        confirmButton!!.setOnClickListener { v ->
            if (TextUtils.isEmpty(amountInput!!.text.toString())) {
                activityRef.get()?.showToast("请填写金额")
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }
            if (isRefund) {
                if (TextUtils.isEmpty(accountInput!!.text.toString())) {
                    activityRef.get()?.showToast("请填写退款账号")
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(accountNameInput!!.text.toString())) {
                    activityRef.get()?.showToast("请填写姓名")
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@setOnClickListener
                }
                showRefundDialog()
            } else {
                showPayConfirmDialog()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 申请
     */
    fun applyPrePay() {
        setupPopup(false)
        showPopupIfAlive()
    }

    /**
     * 退款
     */
    fun applyRefund() {
        setupPopup(true)
        showPopupIfAlive()
    }

    fun dismissPopup() {
        // Safe to call at any time: it does nothing if the sheet was never built or is already
        // hidden.
        if (bottomSheet != null && bottomSheet!!.isShowing) {
            bottomSheet!!.dismiss()
        }
    }

    private fun showPopupIfAlive() {
        // Showing is skipped if the activity is gone or destroyed, or if the sheet is already
        // visible, so repeated calls do not show it twice.
        if (activityRef.get() != null && !activityRef.get()!!.isDestroyed) {
            if (bottomSheet != null && !bottomSheet!!.isShowing) {
                bottomSheet!!.show()
            }
        }
    }

    // Limits the amount to at most 7 integer digits and 2 decimal places
    private val amountFilter =
        InputFilter { sequence, start, end, dest, dstart, dend ->
            if (dest.length == 0 && sequence == ".") {
                return@InputFilter "0."
            }
            val str = dest.toString()
            val dotPos = str.split(".").toTypedArray()
            if (dotPos.size > 1) {
                val dotValue = dotPos[1]
                // This counts the characters after the cursor. With "12.34" and the cursor at the
                // end, the count is 0, so a third decimal digit is rejected. With the cursor at
                // index 0 the count is 5, so typing in the integer part is still allowed.
                val differenceValue = dest.length - dstart
                if (dotValue.length == 2 && differenceValue < 3) {
                    return@InputFilter ""
                }
            }
            val first = dotPos[0]
            // Once the integer part has 7 digits, any further non-dot character is rejected if
            // there is no dot yet or the cursor is inside the integer part. For example, typing
            // "8" after "1234567" is refused, but a dot is accepted.
            if (first.length >= 7 && sequence != "." && (dotPos.size == 1 || dstart <= first.length)) {
                return@InputFilter ""
            }
            null
        }

    fun queryPrePayInfo(response: THHttpPlatFormResponse<PrePayInfo>) {
        // The call returns silently when the activity is gone. In that case the given response is
        // never called back.
        if (activityRef.get() == null) {
            return
        }
        val params = HashMap<String, String>()
        // A null recId is sent as an empty string, because the params map holds only non-null
        // strings.
        params["recId"] = recId ?: ""
        THHttpPlatFormRequest.builder(activityRef.get(), activityRef.get()!!.getApi(AppConfig.getShopGateWayHost(), R.string.welcome_pre_payment_info)).loading(false)
                .params(params)
                .response(response)
                .build()
                .get()
    }


    /**
     * The owner implements this to reload the prepayment state after a refund succeeds.
     */
    interface PrePayOperate {
        fun refreshPrePayInfo()
    }

    /**
     * The dialog is created once and then reused. Any exception while building or showing it is
     * printed and, if a usability tracker is registered, reported instead of being thrown.
     */
    private fun showPayFromDialog() {
        try {
            if (payFromDialog == null) {
                payFromDialog = PayFromDialog(activityRef.get()) { view ->
                    payFromDialog!!.dismiss()
                    // ll_from_1 maps to "PAY" and ll_from_2 to "DAIFU". Any other clicked view
                    // requests a pay token with an empty payment type.
                    var paymentType = ""
                    if (view.id == R.id.ll_from_1) {
                        paymentType = "PAY"
                    } else if (view.id == R.id.ll_from_2) {
                        paymentType = "DAIFU"
                    }
                    requestPayToken(paymentType)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            if (!payFromDialog!!.isShowing) {
                payFromDialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            //异常
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            }
        }
    }

    /**
     * Only the colours change; the button's enabled state is never altered. The background must be
     * a QMUIRoundButtonDrawable, or the cast throws.
     */
    private fun updateConfirmButton(isCanClick: Boolean, btView: QMUIRoundButton) {
        val buttonDrawable = btView.background as QMUIRoundButtonDrawable
        if (isCanClick) {
            buttonDrawable.setBgData(ContextHolder.getContext().resources.getColorStateList(R.color.th_lanhu_head_colors))
            buttonDrawable.setStrokeData(1, ContextHolder.getContext().resources.getColorStateList(R.color.th_lanhu_head_colors))
            btView.setTextColor(ContextCompat.getColor(activityRef.get()!!, R.color.th_color_white))
        } else {
            buttonDrawable.setBgData(ContextHolder.getContext().resources.getColorStateList(R.color.color_DADCE0))
            buttonDrawable.setStrokeData(1, ContextHolder.getContext().resources.getColorStateList(R.color.color_DADCE0))
            btView.setTextColor(ContextCompat.getColor(activityRef.get()!!, R.color.th_color_white))
        }
    }

    private fun showPayConfirmDialog() {
        // The dialog is created once while the activity is alive. If the activity is already gone,
        // it stays null and the safe calls below do nothing.
        if (payConfirmDialog == null) {
            val activity = activityRef.get()
            if (activity != null) {
                payConfirmDialog = PrePaymentPayDialog(activity)
            }
        }
        payConfirmDialog?.setPayInfo(amountInput?.text.toString())
        // Every click closes the dialog. Only bt_confirm creates the prepayment, using the amount
        // read from the input at that moment.
        payConfirmDialog?.setClickListener { view ->
            val id: Int = view.id
            if (id == R.id.bt_cancel) { //取消
                payConfirmDialog?.dismiss()
            } else if (id == R.id.bt_confirm) { //确认
                createPrePay(amountInput?.text.toString())
                payConfirmDialog?.dismiss()
            } else {
                payConfirmDialog?.dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        payConfirmDialog?.show()
    }

    private fun showRefundDialog() {
        if (refundDialog == null) {
            val activity = activityRef.get()
            if (activity != null) {
                refundDialog = PrePaymentRefundDialog(activity)
            }
        }
        // The refund details are pushed in again on every opening, so a reused dialog shows the
        // current input values.
        refundDialog?.setRefundInfo(amountInput?.text.toString(), accountInput?.text.toString(), accountNameInput?.text.toString())
        refundDialog?.setClickListener { view ->
            val id: Int = view.id
            when (id) {
                R.id.fl_send_sms_code -> { //发送短信验证码
                    // A tap is ignored while the countdown is running, because isCanSendMsg is
                    // false until the timer finishes.
                    if (refundDialog!!.isCanSendMsg) {
                        sendSmsCode()
                    }
                }
                R.id.bt_cancel -> { //取消
                    refundDialog?.dismiss()
                }
                R.id.bt_confirm -> { //确认
                    // Confirm needs a non-empty SMS code. It leaves the dialog open, and only a
                    // successful requestRefund closes it.
                    if (TextUtils.isEmpty(refundDialog?.etSmsCode?.text.toString())) {
                        activityRef.get()?.showToast("请填写短信验证码")
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        return@setClickListener
                    }
                    requestRefund(paymentId, refundDialog?.etSmsCode?.text.toString())
                }
                else -> {
                    refundDialog?.dismiss()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        refundDialog?.show()
    }

}
