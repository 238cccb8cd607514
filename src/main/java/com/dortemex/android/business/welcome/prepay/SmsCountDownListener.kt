/*
 * Drives the refund dialog's SMS countdown through the manager's refundDialog. Each tick shows the
 * whole seconds left, and when the timer finishes the label resets and sending is allowed again.
 */
package com.dortemex.android.business.welcome.prepay

import com.dortemex.android.business.welcome.dialog.PrePaymentRefundDialog

class SmsCountDownListener(private val manager: PrePayManager) : PrePaymentRefundDialog.CountDownListener {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates: 59400 ms is shown as 59.
        manager.refundDialog?.tvSmsCode?.text = ("${millisUntilFinished / 1000}" + "s后重发")
    }

    override fun onFinish() {
        manager.refundDialog?.tvSmsCode?.text = ("重新发送验证码")
        manager.refundDialog?.isCanSendMsg = true
    }

}
