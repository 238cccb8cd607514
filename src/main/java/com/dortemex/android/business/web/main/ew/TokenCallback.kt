/*
 * Passes the token to the optional callback on success and an empty string on failure; a null
 * callback ignores both.
 */
package com.dortemex.android.business.web.main.ew

import com.dortemex.android.platform.network.token.inter.ITokenListener

/**
 * 获取token回调
 */
class TokenCallback(private val callback: ((String) -> Unit)?) : ITokenListener {

    override fun onFailure(errorCode: Int, msg: String) {
        callback?.invoke("")
    }

    override fun onSuccess(token: String) {
        callback?.invoke(token)
    }
}
