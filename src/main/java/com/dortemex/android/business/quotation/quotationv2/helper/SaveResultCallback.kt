/*
 * Reports a save result: success casts the response to Boolean, shows a saved toast, and passes
 * the flag to the callback whether it is true or false; failure only toasts the server message.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse

/**
 * 保存结果返回
 */
class SaveResultCallback internal constructor(
		private val activity: Activity,
		private val callback: (Boolean) -> Unit
) : THHttpPlatFormResponse<Any>() {
	override fun success(o: Any?) {
		success(o as Boolean)
	}

	fun success(b: Boolean) {
		ToastUtil2.getInstance().showCenterToast(activity, "保存成功")
		callback.invoke(b)
	}

	override fun failed(code: Int, message: String?, data: String) {
		ToastUtil2.getInstance().showCenterToast(activity, message)
	}
}
