/*
 * Callback interface whose single method receives a BaseDialog.
 */
package com.dortemex.android.lib.dialog.base

interface DismissListener {
    fun onDismiss(dialog: BaseDialog)
}
