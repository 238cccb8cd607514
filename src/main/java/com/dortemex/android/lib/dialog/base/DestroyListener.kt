/*
 * Callback interface with a single no-argument hook, onDestroy.
 */
package com.dortemex.android.lib.dialog.base

interface DestroyListener {
    /**
     * dialog销毁时回调
     */
    fun onDestroy()
}
