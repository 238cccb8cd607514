/*
 * Wraps a received token in a JSON object under the token key and answers the page with a
 * successful response.
 */
package com.dortemex.android.business.web.main.ew

import cn.DorteMex.bridge.jsbridge.module.JsCallback
import com.alibaba.fastjson.JSONObject

class GetTokenCallback(
    private val callback: JsCallback,
    private val module: BaseEwModule
) : (String) -> Unit {

    override fun invoke(token: String) {
        val resultObj = JSONObject().apply {
            put("token", token)
        }
        callback.apply(module.buildResponse(true, "", resultObj))
    }
}
