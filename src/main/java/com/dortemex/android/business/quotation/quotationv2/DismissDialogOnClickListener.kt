/*
 * Single shared button listener whose click handling only dismisses the dialog it receives as
 * argument.
 */
package com.dortemex.android.business.quotation.quotationv2

import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.platform.dialog.THCommonDialog

object DismissDialogOnClickListener : THCommonDialog.ButtonClickListener {
    override fun onClick(dialog: BaseDialog) {
        dialog.dismiss()
    }
}
