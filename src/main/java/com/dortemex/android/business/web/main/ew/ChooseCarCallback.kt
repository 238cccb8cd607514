/*
 * Turns the car-choice screen's result into a JS bridge response: onFailure answers false with an
 * empty object, and request code 10001 parses the chooseCarInfoData extra as JSON and answers true
 * with it.
 */
package com.dortemex.android.business.web.main.ew

import android.content.Intent
import cn.DorteMex.bridge.container.lifecycle.ResultCallback
import cn.DorteMex.bridge.jsbridge.module.JsCallback
import com.alibaba.fastjson.JSON
import com.dortemex.android.lib.util.ObjectUtil

class ChooseCarCallback(
    private val callback: JsCallback,
    private val module: BaseEwModule
) : ResultCallback() {

    override fun onFailure() {
        callback.apply(module.buildResponse(false, "", Any()))
    }

    override fun onSuccess(requestCode: Int, data: Intent?) {
        // Only request code 10001 is handled; any other code leaves the page callback unanswered.
        when (requestCode) {
            10001 -> {
                val carInfoData = data?.getStringExtra("chooseCarInfoData")
                val resultObj = JSON.parseObject(carInfoData)
                if (ObjectUtil.checkNotNull(resultObj)) {
                    // If ObjectUtil rejects the parsed object, the else branch answers false with
                    // an empty object.
                    callback.apply(resultObj?.let { module.buildResponse(true, "", it) })
                } else {
                    callback.apply(module.buildResponse(false, "", Any()))
                }
            }
        }
    }
}
