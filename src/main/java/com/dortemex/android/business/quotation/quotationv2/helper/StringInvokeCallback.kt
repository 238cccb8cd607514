/*
 * On success the callback runs and the string payload is ignored; on failure the server message is
 * toasted.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse

/**
 * 接口返回时String的回调
 */
class StringInvokeCallback internal constructor(
		private val callback: () -> Unit,
		private val activity: Activity
) : THHttpPlatFormResponse<String>() {
	override fun success(data: String) {
		// Any successful payload triggers the callback, whatever its content.
		callback.invoke()
	}

	override fun failed(code: Int, message: String?, data: String) {
		ToastUtil2.getInstance().showCenterToast(activity, message)
	}
}
