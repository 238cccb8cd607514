/*
 * Contract for a loading screen during live-room launch: a device check that triggers entry,
 * progress, error and success callbacks, and the view to display.
 */
package com.baijiayun.liveuibase.loading

import android.view.View
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.context.LiveRoom

interface ILoadingWindow {

    /**
     * 检测设备，执行部分操作
     */
    fun checkDevice(enterRoom: () -> Unit)

    /**
     * 进入房间进度信息
     */
    fun onLaunchSteps(percent: Int, total: Int)

    /**
     * 进入房间错误信息
     */
    fun onLaunchError(error: LPError)

    /**
     * 进入房间成功信息
     */
    fun onLaunchSuccess(room: LiveRoom?)

    /**
     * loadingWindow 被实例化后的view
     */
    fun getView(): View
}
