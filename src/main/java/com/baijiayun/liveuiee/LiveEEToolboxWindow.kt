/*
 * Hosts a ToolboxWindow inside a titled window, sizing it by the activity's requested orientation
 * and the screen width, and giving the window a themed background with two rounded corners.
 * onCreateContentView builds the inner window and adds its content view. setClickListener forwards
 * to that inner window, so it needs onCreateContentView to have run first, because toolboxWindow
 * is lateinit. Close events go to the registered WindowCloseListener, if one is set.
 */
package com.baijiayun.liveuiee

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.widget.RelativeLayout
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.base.BaseTitleWindow
import com.baijiayun.liveuibase.toolbox.ToolboxWindow

class LiveEEToolboxWindow(context: Context) : BaseTitleWindow(context) {
    private lateinit var toolboxWindow: ToolboxWindow
    /**
     * Stays null until setWindowCloseListener is called, so closing before then notifies no one.
     */
    private var windowCloseListener: WindowCloseListener? = null

    init {
        setTitle(context.getString(R.string.bjy_ee_toolbox))
    }

    override fun onCloseWindow() {
        windowCloseListener?.onCloseWindow()
    }

    override fun onCreateContentView(context: Context?) {
        val lp: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        lp.bottomMargin = 20.dp
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        // Only an Activity whose requested orientation is exactly SCREEN_ORIENTATION_LANDSCAPE
        // takes this branch; other landscape variants and non-Activity contexts use the else
        // branch.
        if (context is Activity && context.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT
            // Picks the narrow layout below 700dp of screen width, so a 600dp-wide screen gets a
            // 264dp-wide panel and a 1000dp-wide screen gets 350dp.
            if (DisplayUtils.getScreenWidthPixels(context) < 700.dp) {
                lp.width = 264.dp
                toolboxWindow = ToolboxWindow(context, 264, 3, true)
            } else {
                lp.width = 350.dp
                toolboxWindow = ToolboxWindow(context, 350, 4, true)
            }
        } else {
            // Keeps the WRAP_CONTENT size from lp, and throws if context is null.
            toolboxWindow = ToolboxWindow(context!!, isEE = true)
        }
        toolboxWindow.setTouchable(false)
        allowTouch = false
        clContentContainer.addView(toolboxWindow.contentView, lp)
        val drawableBuilder = DrawableBuilder()
            .rectangle()
            .solidColor(
                ThemeDataUtil.getColorFromThemeConfigByAttrId(
                    context,
                    R.attr.base_theme_window_bg_color
                )
            )
        // Uses the same orientation test as above, so the corner shape always matches the sizing
        // branch.
        if (context is Activity && context.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Landscape rounds the first and last of the four radii passed; portrait below rounds
            // the first two.
            drawableBuilder.cornerRadii(
                12f.dp.toInt(),
                0,
                0,
                12f.dp.toInt()
            )
        } else {
            drawableBuilder.cornerRadii(
                12f.dp.toInt(),
                12f.dp.toInt(),
                0,
                0
            )
        }
        view.background = drawableBuilder.build()
    }

    /**
     * 设置点击事件
     */
    fun setClickListener(clickListener: ToolboxWindow.OnClickListener) {
        toolboxWindow.setClickListener(clickListener)
    }

    fun setWindowCloseListener(listener: WindowCloseListener) {
        windowCloseListener = listener
    }

    interface WindowCloseListener {
        fun onCloseWindow()
    }
}
