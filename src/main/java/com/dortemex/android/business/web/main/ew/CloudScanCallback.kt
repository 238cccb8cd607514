/*
 * Reports a cloud recognition result for request code 30001 back to the page. On success it wraps
 * the recognized string and isSpecial flag from the Intent with the type and channel given at
 * construction. On failure the response carries the failure message and an empty object, and
 * onFailure sends nothing.
 */
package com.dortemex.android.business.web.main.ew

import android.content.Intent
import cn.DorteMex.bridge.container.lifecycle.ResultCallback
import cn.DorteMex.bridge.jsbridge.module.JsCallback
import com.alibaba.fastjson.JSONObject
import logging.Logger2

/**
 * 云识别结果回调
 */
class CloudScanCallback(
    private val type: Int,
    private val channel: Int,
    private val callback: JsCallback,
    private val module: BaseEwModule
) : ResultCallback() {

    override fun onSuccess(requestCode: Int, data: Intent?) {
        if (requestCode == 30001) {
            // A null Intent counts as failure, because the safe call yields null and the == true
            // check turns that into false.
            val success = data?.getBooleanExtra("success", false) == true
            var resultStr = Any()
            if (success) {
                val recogResult = data?.getStringExtra("result")
                val isSpecial = data?.getBooleanExtra("isSpecial", false) == true
                resultStr = JSONObject().apply {
                    put("recogResult", recogResult)
                    put("isSpecial", isSpecial)
                    put("type", type)
                    put("channel", channel)
                }
                Logger2.e("cloudScanner - callback: recogResult = $recogResult, isSpecial = $isSpecial")
            }
            callback.apply(module.buildResponse(success, if (success) "" else "识别失败", resultStr))
        }
    }

    override fun onFailure() {

    }
}
