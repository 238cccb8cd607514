/*
 * Turns a Boolean response into a no-argument callback: success casts the result and runs the
 * callback only on true, while failure shows the server message as a centered toast.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse

/**
 * 接口返回时boolean的回调
 */
class BooleanInvokeCallback internal constructor(
		private val callback: () -> Unit,
		private val activity: Activity
) : THHttpPlatFormResponse<Any>() {
	override fun success(o: Any?) {
		success(o as Boolean)
	}

	fun success(b: Boolean) {
		if (b) {
			callback.invoke()
		}
	}

	override fun failed(code: Int, message: String?, data: String) {
		ToastUtil2.getInstance().showCenterToast(activity, message)
	}
}
