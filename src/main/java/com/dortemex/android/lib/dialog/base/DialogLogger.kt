/*
 * Logging hook taking a tag and a message and returning nothing.
 */
package com.dortemex.android.lib.dialog.base

interface DialogLogger {
    fun getLogger(tag: String, message: String)
}
