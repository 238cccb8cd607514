/*
 * Reports a submit result. Success casts the response to Boolean, toasts a submitted message, and
 * hands the flag to the callback before creating an EvaluateDialog for the activity. Failure with
 * code 88888 shows the message in a dialog that only dismisses, while other codes toast it.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import com.dortemex.android.business.base.dialog.EvaluateDialog
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.THDialogHelper

/**
 * 提交结果返回
 */
class SubmitResultCallback internal constructor(
		private val activity: Activity,
		private val callback: (Boolean) -> Unit
) : THHttpPlatFormResponse<Any>() {
	override fun success(o: Any?) {
		success(o as Boolean)
	}

	fun success(b: Boolean) {
		ToastUtil2.getInstance().showCenterToast(activity, "提交成功")
		callback(b)

		EvaluateDialog.newInstance(activity, "BJ", null)
	}

	override fun failed(code: Int, message: String?, data: String) {
		if (code == 88888) {
			// With code 88888, a null message means nothing is shown.
			if (message != null) {
				THDialogHelper.showOneButtonDialog(activity, "提示", message, "已知晓", true,
						{ dialog: BaseDialog ->
							dismissDialog(dialog)
						})
			}
		} else {
			ToastUtil2.getInstance().showCenterToast(activity, message)
		}
	}

	companion object {
		private fun dismissDialog(dialog: BaseDialog) {
			dialog.dismiss()
		}
	}
}
