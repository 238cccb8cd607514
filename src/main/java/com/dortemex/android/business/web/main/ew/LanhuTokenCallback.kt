/*
 * Answers the page's getLanhuTokenInfo request through buildCallbackResponse: success wraps the
 * token under the token key, and failure sends an error message with an empty string as data,
 * dropping the error code and message.
 */
package com.dortemex.android.business.web.main.ew

import cn.DorteMex.bridge.jsbridge.module.JsCallback
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.platform.network.token.inter.ITokenListener

/**
 * 获取token信息回调
 */
class LanhuTokenCallback(
    private val callback: JsCallback,
    private val module: BaseEwModule
) : ITokenListener {

    override fun onFailure(errorCode: Int, msg: String) {
        callback.apply(module.buildCallbackResponse("getLanhuTokenInfo", false, "获取token错误", ""))
    }

    override fun onSuccess(token: String) {
        val resultObj = JSONObject().apply {
            put("token", token)
        }
        callback.apply(module.buildCallbackResponse("getLanhuTokenInfo", true, "", resultObj))
    }
}
