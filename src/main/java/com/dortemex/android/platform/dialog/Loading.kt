package com.dortemex.android.platform.dialog

import android.content.Context
import android.widget.TextView
import com.dortemex.android.lib.util.ObjectUtil

/**
 * Loading弹窗
 */
class Loading {
    var message = "正在为您创建订单，请稍后…"
    var instructions: String = "创建成功后将自动跳转"
    var dialog: CommonDialog? = null


    /**
     * 立即关闭
     */
    fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * 供外界显示这个dialog
     */
    fun show(
        context: Context,
        message: String = "",
        instructions: String = ""
    ) {
        if (ObjectUtil.checkNotNull(message)) {
            this.message = message
        }
        if (ObjectUtil.checkNotNull(instructions)) {
            this.instructions = instructions
        }
        // The builder is made once and reused, so later calls keep the first context.
        if (ObjectUtil.checkNull(dialog)) {
            dialog = CommonDialog(context, R.layout.platform_dialog_text_loading_dialog)
        }
        // Back press and outside touches cannot close it, so it stays up until dismiss() is
        // called.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setChangeAlphaForPressOrDisable(false)
        // show() builds a new dialog each time, so the one shown before is closed first.
        dialog?.dismiss()
        dialog?.show()
        // Looked up after show(), because findView returns null until the content has been
        // created.
        val dialog_tv = dialog?.findView<TextView>(R.id.loading_detail)
        val indicator_tv = dialog?.findView<TextView>(R.id.loading_tip)
        dialog_tv?.text = this.message
        indicator_tv?.text = this.instructions
    }
}
