/*
 * Interprets an edit response, which is either the literal "true" or a JSON Result with an
 * optional msg. A plain "true" fires the callback at once. A msg is shown in a one-button dialog,
 * and the callback runs only when that button dismisses it. When there is no msg, the callback
 * fires directly. Parse errors and failures end in a toast or a dialog without the callback.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.dortemex.android.business.quotation.quotationv2.model.Result
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.THDialogHelper

/**
 * 编辑结果返回
 */
class ResultMessageCallback internal constructor(
		private val callback: () -> Unit,
		private val activity: Activity
) : THHttpPlatFormResponse<String>() {
	override fun success(resInfo: String) {
		try {
			if (TextUtils.equals(resInfo, "true")) {
				// 返回true时直接回调
				val success = java.lang.Boolean.parseBoolean(resInfo)
				if (success) {
					callback.invoke()
				} else {
					ToastUtil2.getInstance().showCenterToast(activity, "编辑失败")
				}
			} else {
				// 否则解析返回的提示信息
				val result = JSON.parseObject<Result>(resInfo, Result::class.java)
				val msg = result.msg
				if (msg != null) {
					THDialogHelper.showOneButtonDialog(activity,
							"提示",
							msg,
							"已知晓", true,
							{ dialog: BaseDialog ->
								dialog.dismiss()
								callback()
							})
				} else {
					callback()
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
			ToastUtil2.getInstance().showCenterToast(activity, "编辑失败")
		}
	}

	override fun failed(code: Int, message: String?, resInfo: String) {
		// Code 88888 shows the message in a dialog that only dismisses. The callback never runs on
		// failure.
		if (code == 88888) {
			THDialogHelper.showOneButtonDialog(activity, "提示",
					message,
					"已知晓", true,
					{ dialog: BaseDialog ->
						dismissDialog(dialog)
					})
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
