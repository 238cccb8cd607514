/*
 * Shared stateless button listener that simply dismisses whichever dialog reports the click, doing
 * nothing else.
 */
package com.dortemex.android.business.quotation.quotationv2

import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.platform.dialog.THCommonDialog

/**
 * Dismisses the dialog on click
 */
object DismissDialogListener : THCommonDialog.ButtonClickListener {
    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
