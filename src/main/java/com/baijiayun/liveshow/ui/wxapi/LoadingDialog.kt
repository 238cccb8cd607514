/*
 * Builds a non-cancelable loading dialog entirely in code: an indeterminate spinner above a tip
 * text, inside a small fixed-size window with a rounded, outlined white background. The whole
 * layout is built once from init, so tvTip already exists before any caller can reach setTips.
 */
package com.baijiayun.liveshow.ui.wxapi

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.liveshow.ui.R

class LoadingDialog(context: Context) : Dialog(context) {

    /**
     * Assigned only in constructLayout, which runs during init, so setTips can use it any time
     * after construction.
     */
    private lateinit var tvTip: TextView

    init {
        // Back presses and outside taps don't close it, so the owner must call dismiss itself.
        setCancelable(false)
        constructLayout()
    }

    private fun constructLayout() {
        val clContainer = ConstraintLayout(context)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        clContainer.layoutParams = params
        //加载图
        val pbLoading = ProgressBar(context, null, android.R.attr.progressBarStyleInverse)
        pbLoading.isIndeterminate = true
        pbLoading.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.live_blue))
        val pbParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // With top, start and end pinned to the parent, the spinner sits at the top and is
        // centered horizontally.
        pbParams.topToTop = ConstraintSet.PARENT_ID
        pbParams.startToStart = ConstraintSet.PARENT_ID
        pbParams.endToEnd = ConstraintSet.PARENT_ID
        pbLoading.layoutParams = pbParams
        // The tip's topToBottom constraint refers to this id, so it must be set before that
        // constraint is used; without an id the text could not be placed below the spinner.
        pbLoading.id = View.generateViewId()
        clContainer.addView(pbLoading)
        //提示语
        tvTip = TextView(context)
        tvTip.text = "正在调起支付客户端..."
        tvTip.textSize = 15f
        val tvParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Pinned between the spinner's bottom and the parent's bottom, so the text is centered in
        // the space below the spinner.
        tvParams.bottomToBottom = ConstraintSet.PARENT_ID
        tvParams.startToStart = ConstraintSet.PARENT_ID
        tvParams.endToEnd = ConstraintSet.PARENT_ID
        tvParams.topToBottom = pbLoading.id
        tvTip.layoutParams = tvParams
        // These padding values are raw pixels, not dp.
        tvTip.setPadding(10, 0, 10, 0)
        clContainer.addView(tvTip)
        setContentView(clContainer)
        window?.run {
            setBackgroundDrawable(DrawableBuilder()
                .solidColor(ContextCompat.getColor(context, R.color.live_white))
                .strokeWidth(1.getDp())
                .strokeColor(ContextCompat.getColor(context, R.color.base_progress_gray))
                .cornerRadius(20)
                .build())
            // The attributes are edited and then assigned back, which is what applies the fixed
            // 120 x 100 dp window size.
            val windowParams = attributes
            windowParams.width = 120.getDp()
            windowParams.height = 100.getDp()
            attributes = windowParams
        }
    }

    /**
     * Replaces the default payment-client tip text.
     */
    fun setTips(tips: String) {
        tvTip.text = tips
    }
}
