/*
 * Wraps recognized speech text, possibly null, under the content key and always answers the page
 * with a successful response.
 */
package com.dortemex.android.business.web.main.ew

import cn.DorteMex.bridge.jsbridge.module.JsCallback
import com.alibaba.fastjson.JSONObject

/**
 * 语音识别回调
 */
class SpeechRecognitionCallback(
    private val callback: JsCallback,
    private val module: BaseEwModule
) : (String?) -> Unit {

    override fun invoke(content: String?) {
        val resultObj = JSONObject().apply {
            put("content", content)
        }
        callback.apply(module.buildResponse(true, "", resultObj))
    }
}
