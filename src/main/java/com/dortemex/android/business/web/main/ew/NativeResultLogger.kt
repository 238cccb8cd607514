/*
 * Logs any result passed to it at error level under the tag invoke.
 */
package com.dortemex.android.business.web.main.ew

import android.util.Log

internal object NativeResultLogger : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        Log.e("invoke", "$it")
    }
}
