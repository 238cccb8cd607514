/*
 * Single-method interface that hands a possibly null ViewHolder to bind.
 */
package com.dortemex.android.lib.dialog.base

interface ViewBinder {
    /**
     * 绑定view
     */
    fun bind(viewHolder: ViewHolder?)
}
