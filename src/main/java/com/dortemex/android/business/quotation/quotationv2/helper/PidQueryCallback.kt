/*
 * Handles a pid query response and opens the next screen. On success the caller's callback runs
 * first, then grayRelease picks the route: false opens the online-check main screen through the
 * quotation service with recId, while true or null follows the model's routeUrl, carrying checkId
 * and pidList. Failure only toasts the message.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.quotation.quotationv2.model.ServicePidModel
import com.dortemex.android.business.quotation.service.IBusinessQuotationService
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormResponse

/**
 * 获取pid并根据返回结果跳转页面
 */
class PidQueryCallback internal constructor(
		private val callback: () -> Unit,
		private val recId: String?,
		private val activity: Activity
) : THHttpPlatFormResponse<ServicePidModel>() {
	override fun success(model: ServicePidModel?) {
		if (ObjectUtil.checkNotNull(model)) {
			callback.invoke()
			// The explicit comparison with false sends a null grayRelease into the routeUrl
			// branch.
			if (model?.grayRelease == false) {
				// If the service lookup yields null, the safe call skips navigation silently.
				THServiceManager.get<IBusinessQuotationService?>(IBusinessQuotationService::class.java)?.goOnlineCheckMainActivity(activity, Bundle().apply {
					this.putString("recId", recId)
				})
			} else {
				if (!TextUtils.isEmpty(model?.routeUrl)) {
					val uri: Uri = Uri.parse(model?.routeUrl)
					val bundle = Bundle()
					bundle.putString("checkId", model?.checkId)
					bundle.putSerializable("pidList", model?.servicePidList)
					RouterHelper.goActivityByRouterUriWithBundle(uri, bundle)
				}
			}
		}
	}

	override fun failed(code: Int, message: String?, data: String?) {
		ToastUtil2.getInstance().showCenterToast(activity, message)
	}
}
