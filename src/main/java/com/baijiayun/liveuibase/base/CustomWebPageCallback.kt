/*
 * Relays the custom web page dialog's show and close events to the custom page listener held by
 * CallbackManager, when one is set. On close it also posts an empty string to the router view
 * model's close action.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.livebase.widgets.dialog.custom_webpage.CustomWebPageDialogFragment
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.listeners.LPRoomListener
import com.tencent.smtt.sdk.WebView

class CustomWebPageCallback(private val url: String, private val activity: LiveRoomActivity) : CustomWebPageDialogFragment.Callback {

    override fun onClose(webview: WebView?) {
        val customPageListener: LPRoomListener.LPRoomCustomPageListener? = CallbackManager.getInstance().customPageListener
        customPageListener?.onCloseCustomPage(webview, url)
        activity.routerViewModel.actionCloseWebpage.value = ""
    }

    override fun onShow(webview: WebView?, url: String?) {
        CallbackManager.getInstance().customPageListener?.onOpenCustomPage(webview, url)
    }
}
