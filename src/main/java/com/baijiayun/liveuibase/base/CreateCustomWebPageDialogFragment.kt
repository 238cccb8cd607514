/*
 * A no-argument factory that returns a new CustomWebPageDialogFragment on every call.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.livebase.widgets.dialog.custom_webpage.CustomWebPageDialogFragment

object CreateCustomWebPageDialogFragment : () -> CustomWebPageDialogFragment {

    override fun invoke(): CustomWebPageDialogFragment {
        return CustomWebPageDialogFragment()
    }
}
