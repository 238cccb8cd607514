/*
 * Logs any value at error level under the tag "invoke"; a null argument is logged as "null".
 */
package com.dortemex.android.business.adaptation.fitcar

import android.util.Log

internal object QuotationErrorLogger : (Any?) -> Unit {
    override fun invoke(arg1: Any?) {
        Log.e("invoke", arg1.toString())
    }
}
