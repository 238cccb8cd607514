/*
 * Saves an image once storage permission is granted: it parses paramsJson, requires a url key, and
 * passes the url to ImageLoaderUtils, whose completion reports the outcome to the page. A missing
 * url key or a parse exception answers failure, and a denied permission shows a toast and answers
 * failure.
 */
package com.dortemex.android.business.web.main.ew

import cn.DorteMex.bridge.jsbridge.module.JsCallback
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import app.permission2.PermissionResultListener
import org.json.JSONObject

class SaveImagePermissionListener(
    private val paramsJson: String,
    private val module: BaseEwModule,
    private val callback: JsCallback
) : PermissionResultListener {

    override fun onHasPermission() {
        try {
            // Any exception here is printed and answers failure to the page.
            val json = JSONObject(paramsJson)
            if (json.has("url")) {
                val url = json.optString("url")
                ImageLoaderUtils.INSTANCE.saveImgByUrl(module.getWebFragmentActivity(), url) { isSuccess, message ->
                    reportSaveResult(callback, module, isSuccess, message)
                }
            } else {
                callback.apply(module.buildResponse(false, "缺失参数:url", Any()))
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
            callback.apply(module.buildResponse(false, e1.message ?: "", Any()))
        }
    }

    /**
     * Requires the module's context to be a CommonEWActivity for the toast; the cast throws
     * otherwise.
     */
    override fun onUserCancelPermission(vararg permission: String) {
        (module.context as CommonEWActivity).showToast("保存图片失败，未开启存储权限")
        callback.apply(module.buildResponse(false, "保存图片失败，未开启存储权限", Any()))
    }

    companion object {
        private fun reportSaveResult(
            callback: JsCallback,
            module: BaseEwModule,
            isSuccess: Boolean,
            message: String?
        ) {
            // The loader's message is dropped; the response carries only the success flag, with an
            // empty message and an empty object.
            callback.apply(module.buildResponse(isSuccess, "", Any()))
        }
    }
}
