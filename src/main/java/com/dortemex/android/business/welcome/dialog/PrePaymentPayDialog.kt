/*
 * Shows a payment prompt with a formatted amount and confirm and cancel buttons. The constructor
 * inflates the layout and sizes the dialog box. The caller then supplies one click listener and
 * the amount through setPayInfo before showing it.
 */
package com.dortemex.android.business.welcome.dialog

import android.app.Dialog
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.welcome.R
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.widget.textview.ButtonBgUi

/**
 * 支付提示
 */
class PrePaymentPayDialog(activity: TuhuShopBaseActivity) : Dialog(activity, R.style.AlertDialogStyle) {

    /**
     * 支付金额
     */
    private var amountText: TextView? = null

    /**
     * 确定按钮
     */
    private var confirmButton: ButtonBgUi? = null

    /**
     * 取消按钮
     */
    private var cancelButton: ButtonBgUi? = null

    init {
        setContentView(R.layout.layout_pre_payment_pay)
        val dialog : QMUIRoundLinearLayout = findViewById(R.id.ll_dialog)
        /**
         * 支付金额
         */
        amountText = findViewById(R.id.tv_amount)
        /**
         * 确定按钮
         */
        confirmButton = findViewById(R.id.bt_confirm)
        /**
         * 取消按钮
         */
        cancelButton = findViewById(R.id.bt_cancel)
        val dm = DisplayMetrics()
        activity.windowManager?.defaultDisplay?.getMetrics(dm)
        // The box is 85% of the screen width, truncated to an integer: a 1080 px wide display
        // gives 918 px. If the window manager or display is null, dm keeps its zero width and the
        // box gets width 0.
        val params = FrameLayout.LayoutParams((dm.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.layoutParams = params

    }

    /**
     * Both buttons share one listener, so that listener has to tell them apart by the clicked
     * view.
     */
    fun setClickListener(clickListener: View.OnClickListener) {
        cancelButton?.setOnClickListener(clickListener)
        confirmButton?.setOnClickListener(clickListener)
    }

    fun setPayInfo(amount: String) {
        // The raw amount string is passed through FormatUtils.formatPrice and not shown as given.
        amountText?.text = FormatUtils.formatPrice(amount)
    }

}
