package com.dortemex.android.business.web.main.ew

import android.app.Activity
import android.text.TextUtils
import com.dortemex.android.business.base.router.RouterHelper

/**
 * Runs the action an EW page attaches to its title bar button: a router url or a web link,
 * opened from the page's activity.
 */
object EwHandler {

    fun handleEW(activity: Activity?, action: String) {
        if (activity == null || activity.isFinishing || TextUtils.isEmpty(action)) {
            return
        }
        RouterHelper.goAnyActivityByRouterUrl(activity, action)
    }
}
