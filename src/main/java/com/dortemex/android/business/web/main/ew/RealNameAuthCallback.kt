/*
 * For request code 10002, answers the page from the success extra. True returns the resultObject
 * supplied at construction with a success message. Anything else, a null Intent included, returns
 * failure with an empty object, and onFailure sends nothing.
 */
package com.dortemex.android.business.web.main.ew

import android.content.Intent
import cn.DorteMex.bridge.container.lifecycle.ResultCallback
import cn.DorteMex.bridge.jsbridge.module.JsCallback
import org.json.JSONObject

/**
 * 实名认证页面回调
 */
class RealNameAuthCallback(
    private val callback: JsCallback,
    private val module: BaseEwModule,
    private val resultObject: JSONObject
) : ResultCallback() {

    override fun onSuccess(requestCode: Int, data: Intent?) {
        if (requestCode == 10002) {
            val isSuccess = data?.getBooleanExtra("success", false) == true
            if (isSuccess) {
                callback.apply(module.buildResponse(true, "实名认证成功", resultObject))
            } else {
                callback.apply(module.buildResponse(false, "实名认证失败", Any()))
            }
        }
    }

    override fun onFailure() {

    }
}
