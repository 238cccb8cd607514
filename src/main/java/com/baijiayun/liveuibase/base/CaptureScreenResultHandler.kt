/*
 * Stores the screen-capture result code and Intent in ScreenshotService's static fields, then
 * starts that service from the activity; the Boolean permission argument is never read.
 */
package com.baijiayun.liveuibase.base

import android.content.Intent
import com.baijiayun.livebase.utils.ScreenshotService
import com.baijiayun.livebase.utils.ScreenshotUtil

class CaptureScreenResultHandler(private val resultCode: Int, private val data: Intent?, private val activity: LiveRoomActivity) : (Boolean) -> Unit {

    override fun invoke(permission: Boolean) {
        ScreenshotService.resultCode = resultCode
        ScreenshotService.data = data
        ScreenshotUtil.startService(activity)
    }
}
