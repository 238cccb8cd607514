/*
 * Forwards a string response to callbacks and can ask the quotation helper to refresh the offer
 * sheet detail.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse

/**
 * 请求结果返回，按需刷新报价单详情
 */
class RefreshDetailCallback internal constructor(
		private val callback: () -> Unit,
		private val shouldRefresh: Boolean,
		private val helper: QuotationHelper,
		private val failedCallback: () -> Unit,
		private val activity: Activity
) : THHttpPlatFormResponse<String>() {
	override fun success(resInfo: String) {
		callback.invoke()
		// The refresh happens only after the caller's success callback has finished.
		if (shouldRefresh) { // 判断是否需要刷新界面
			helper.notifyRefreshOfferSheetDetail()
		}
	}

	override fun failed(code: Int, message: String?, resInfo: String) {
		// failedCallback runs before the toast, on every failure code.
		failedCallback()
		ToastUtil2.getInstance().showCenterToast(activity, message)
	}
}
