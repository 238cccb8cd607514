/*
 * ClickableSpan whose click runs the supplied lambda and ignores the clicked view.
 */
package com.dortemex.android.business.checkcar.qualitycheck.adapter

import android.text.style.ClickableSpan
import android.view.View

class CallbackClickSpan(private val callback: () -> Unit): ClickableSpan(){
    override fun onClick(widget: View) {
        callback.invoke()
    }

}
