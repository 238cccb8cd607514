/*
 * Logs whatever result it receives at error level under the tag invoke.
 */
package com.dortemex.android.business.web.main.ew

import android.util.Log

internal object ContinueResultLogger : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        Log.e("invoke", "$it")
    }
}
