/*
 * Shows a refund confirmation with the amount, account and name, an SMS code input, and a
 * send-code area that drives a countdown. The constructor binds the views and sizes the dialog.
 * The caller then registers one listener for confirm, cancel and send-code clicks and fills the
 * text with setRefundInfo. It may also keep a SmsCountDownTimer in mMyCount, whose ticks and
 * finish are forwarded to a CountDownListener. The caller updates isCanSendMsg and tvSmsCode,
 * which are left public for that purpose.
 */
package com.dortemex.android.business.welcome.dialog

import android.app.Dialog
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.welcome.R
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.widget.textview.ButtonBgUi

/**
 * 给用户退款弹窗
 */
class PrePaymentRefundDialog(activity: TuhuShopBaseActivity) : Dialog(activity, R.style.AlertDialogStyle) {

    /**
     * 退款金额
     */
    private var amountText: TextView? = null

    /**
     * 账号
     */
    private var accountText: TextView? = null

    /**
     * 真实姓名
     */
    private var nameText: TextView? = null

    /**
     * 验证码
     */
    var etSmsCode: EditText? = null

    /**
     * 倒计时控件包裹层
     */
    private var sendSmsLayout: QMUIRoundFrameLayout? = null

    /**
     * 倒计时
     */
    var tvSmsCode: TextView? = null

    /**
     * 确定按钮
     */
    private var confirmButton: ButtonBgUi? = null

    /**
     * 取消按钮
     */
    private var cancelButton: ButtonBgUi? = null

    /**
     * Held here so the caller can start and later cancel the same countdown; nothing in this class
     * creates or starts it.
     */
    var mMyCount: SmsCountDownTimer? = null

    /**
     * 倒计时控制
     */
    var isCanSendMsg = false

    init {
        setContentView(R.layout.layout_pre_payment_refund)
        val dialog : QMUIRoundLinearLayout = findViewById(R.id.ll_dialog)
        /**
         * 退款金额
         */
        amountText = findViewById(R.id.tv_amount)
        /**
         * 账号
         */
        accountText = findViewById(R.id.tv_account)
        /**
         * 真实姓名
         */
        nameText = findViewById(R.id.tv_name)
        /**
         * 验证码
         */
        etSmsCode = findViewById(R.id.et_sms_code)
        /**
         * 倒计时控件包裹层
         */
        sendSmsLayout = findViewById(R.id.fl_send_sms_code)
        /**
         * 倒计时
         */
        tvSmsCode = findViewById(R.id.tv_sms_code)
        /**
         * 确定按钮
         */
        confirmButton = findViewById(R.id.bt_confirm)
        /**
         * 取消按钮
         */
        cancelButton = findViewById(R.id.bt_cancel)
        val dm = DisplayMetrics()
        (activity.windowManager?.defaultDisplay)?.getMetrics(dm)
        // Same sizing as the pay prompt: 85% of the display width, so 1080 px gives 918 px, and
        // width 0 if no display metrics are read.
        val params = FrameLayout.LayoutParams((dm.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.layoutParams = params
        // Starts true so the first tap on the send-code area may request a code; nothing in this
        // class sets it back.
        isCanSendMsg = true

    }

    /**
     * The send-code area is registered too, so one listener receives all three clicks and has to
     * branch on the view.
     */
    fun setClickListener(clickListener: View.OnClickListener) {
        cancelButton?.setOnClickListener(clickListener)
        confirmButton?.setOnClickListener(clickListener)
        sendSmsLayout?.setOnClickListener(clickListener)
    }

    fun setRefundInfo(amount: String, account: String, name: String) {
        accountText?.text = account
        amountText?.text = FormatUtils.formatPrice(amount)
        nameText?.text = name
    }

    /**
     * 根据时间控制
     */
    class SmsCountDownTimer(millisInFuture: Long, countDownInterval: Long, var timer: CountDownListener) : CountDownTimer(millisInFuture,countDownInterval) {
        /**
         * Only forwards to the listener; any reset of tvSmsCode or isCanSendMsg happens in that
         * listener.
         */
        override fun onFinish() {
            timer.onFinish()
        }

        override fun onTick(millisUntilFinished: Long) {
            timer.onTick(millisUntilFinished)
        }

    }

    interface CountDownListener {
        fun onTick(millisUntilFinished: Long)
        fun onFinish()
    }

}
