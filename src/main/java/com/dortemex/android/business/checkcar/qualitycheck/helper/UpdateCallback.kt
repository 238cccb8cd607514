/*
 * Passes the update reply on as plain strings: a failure gives its error message, and success
 * calls onSuccess only with a non-null body.
 */
package com.dortemex.android.business.checkcar.qualitycheck.helper

import com.dortemex.android.platform.THHttpPlatFormResponse

class UpdateCallback(private val onSuccess: (String) -> Unit, private val onFailed: (String) -> Unit) : THHttpPlatFormResponse<String>() {
    override fun failed(code: Int, errorMessage: String, data: String) {
        onFailed(errorMessage)
    }

    override fun success(s: String?) {
        s?.let {
            onSuccess(it)
        }
    }
}
