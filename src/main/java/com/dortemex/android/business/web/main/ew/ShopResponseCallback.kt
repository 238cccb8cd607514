/*
 * Adapts a shop lookup response: failure answers the page with false and logs the message, while
 * success hands a non-null shop to the optional shopCallback. A null shop or a null shopCallback
 * produces no answer.
 */
package com.dortemex.android.business.web.main.ew

import cn.DorteMex.bridge.jsbridge.module.JsCallback
import com.dortemex.android.business.base.model.homepage.Shop
import com.dortemex.android.platform.THHttpPlatFormResponse
import logging.Logger2

/**
 * 获取门店信息回调
 */
class ShopResponseCallback(
    private val shopCallback: ((Shop) -> Unit)?,
    private val callback: JsCallback,
    private val module: BaseEwModule
) : THHttpPlatFormResponse<Shop>() {

    override fun failed(code: Int, message: String?, detail: String?) {
        callback.apply(module.buildResponse(false, "获取信息失败", Any()))
        Logger2.d(message)
    }

    override fun success(shop: Shop?) {
        shop?.let { shopCallback?.invoke(it) }
    }
}
