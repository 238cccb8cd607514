/*
 * For request code 10002, forwards the codeList string extra to the page as a successful response;
 * other codes and onFailure send nothing.
 */
package com.dortemex.android.business.web.main.ew

import android.content.Intent
import cn.DorteMex.bridge.container.lifecycle.ResultCallback
import cn.DorteMex.bridge.jsbridge.module.JsCallback

/**
 * 获取码列表回调
 */
class CodeListCallback(private val callback: JsCallback, private val module: BaseEwModule) :
    ResultCallback() {

    override fun onSuccess(requestCode: Int, data: Intent?) {
        when (requestCode) {
            10002 -> {
                val jsonValue = data?.getStringExtra("codeList")
                module.run {
                    callback.apply(
                        jsonValue?.let {
                            buildResponse(true, "成功", it)
                        }
                    )
                }
            }
        }
    }

    override fun onFailure() {

    }

}
