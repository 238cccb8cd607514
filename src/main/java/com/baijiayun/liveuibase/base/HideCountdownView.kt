/*
 * Hides the given countdown view with GONE, so it also stops taking layout space.
 */
package com.baijiayun.liveuibase.base

import android.view.View
import com.baijiayun.liveuibase.widgets.LiveCountdownView

class HideCountdownView(private val view: LiveCountdownView) : () -> Unit {

    override fun invoke() {
        view.visibility = View.GONE
    }
}
