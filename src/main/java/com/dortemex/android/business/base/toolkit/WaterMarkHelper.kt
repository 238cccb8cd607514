/*
 * Adds a text watermark to an activity through the shared WaterMarkManager singleton, on either
 * the decor view or the root view. Each entry point writes colour and size into the singleton
 * before showing, so those settings persist for later calls. The login-info variant reads text, a
 * colour string and a size from a supplied array and passes them down the decor-view path.
 */
package com.dortemex.android.business.base.toolkit

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import com.dortemex.android.business.base.service.IBusinessBaseService
import com.dortemex.android.lib.util.service.THServiceManager
import watermark.WaterMarkManager

object WaterMarkHelper {

    fun addDecorViewPageWaterMark(
        activity: Activity?,
        tag: String?,
        text: String?,
        textColor: Int,
        textSize: Int?
    ) {
        // Empty text, a null size or a size of zero or below adds nothing and leaves the singleton
        // untouched.
        if (!TextUtils.isEmpty(text) && textSize != null && textSize > 0) {
            WaterMarkManager.getInstance().textColor = textColor
            WaterMarkManager.getInstance().textSize = textSize
            WaterMarkManager.getInstance().showWithDecorView(activity, text, tag)
        }
    }

    fun addRootViewPageWaterMark(
        activity: Activity?,
        tag: String?,
        text: String?,
        textColor: Int,
        textSize: Int?
    ) {
        if (!TextUtils.isEmpty(text) && textSize != null && textSize > 0) {
            WaterMarkManager.getInstance().textColor = textColor
            WaterMarkManager.getInstance().textSize = textSize
            WaterMarkManager.getInstance().showWithRootView(activity, text, tag)
        }
    }

    /**
     * The s parameter becomes the watermark tag.
     */
    fun addDecorViewPageWaterMarkWithLoginInfo(
        activity: Activity?,
        s: String?,
        loginInfo: () -> Array<String>?
    ) {
        //登录信息
        try {
            val service = THServiceManager.get(IBusinessBaseService::class.java)
            val shopId = service.shopId
            if (service.accountId <= 0) {
                val loginName = service.loginName
            } else {
                val accountId = service.accountId
            }
            // loginInfo runs three times, once for each element: index 0 is the text, index 1 a
            // colour string for Color.parseColor, and index 2 a size string; a malformed colour or
            // size throws, the catch below handles it, and no watermark is added.
            addDecorViewPageWaterMark(
                activity,
                s,
                loginInfo.invoke()?.get(0),
                Color.parseColor(loginInfo.invoke()?.get(1)),
                loginInfo.invoke()?.get(2)?.toInt()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
