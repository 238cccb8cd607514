/*
 * Supplies an Activity wrapped in a WeakReference, which callers must null-check.
 */
package com.dortemex.android.lib.dialog.base

import android.app.Activity

import java.lang.ref.WeakReference

interface ActivityProvider {
    fun getAct(): WeakReference<Activity>
}
