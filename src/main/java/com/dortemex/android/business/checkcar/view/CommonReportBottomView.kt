/*
 * Two-button bottom bar inflated from a layout, with an optional grey divider. Callers set labels
 * and listeners through initView, then pick a display mode. showAll keeps both buttons and rounds
 * only the outer corners so the pair reads as one pill, while showLeftButton and showRightButton
 * hide one button and clear the other's radii. Each mode casts button backgrounds to
 * QMUIRoundButtonDrawable, so the layout's buttons must use that drawable.
 */
package com.dortemex.android.business.checkcar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.dortemex.android.business.checkcar.R

class CommonReportBottomView(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    private val leftButton: QMUIRoundButton

    private val rightButton: QMUIRoundButton

    private val greyLine: View


    init {
        // The layout is attached to this FrameLayout here, and the lookups below depend on it
        // being inflated first.
        LayoutInflater.from(context).inflate(R.layout.layout_common_report_bottom_view, this)
        leftButton = findViewById(R.id.qrb_left)
        rightButton = findViewById(R.id.qrb_right)
        greyLine = findViewById(R.id.view_grey_line)
    }

    /**
     * A null left listener clears any click handler on the left button. This overload leaves the
     * divider's visibility unchanged.
     */
    fun initView(leftText: String, listener: View.OnClickListener?, rightText: String, rightListener: View.OnClickListener) {
        leftButton.text = leftText
        rightButton.text = rightText
        leftButton.setOnClickListener(listener)
        rightButton.setOnClickListener(rightListener)
    }

    fun initView(isShowGreyLineView: Boolean, leftText: String, listener: View.OnClickListener?, rightText: String, rightListener: View.OnClickListener) {
        // GONE rather than INVISIBLE, so a hidden divider takes no space.
        greyLine.visibility = if (isShowGreyLineView) View.VISIBLE else View.GONE
        leftButton.text = leftText
        rightButton.text = rightText
        leftButton.setOnClickListener(listener)
        rightButton.setOnClickListener(rightListener)
    }

    fun showAll() {
        rightButton.visibility = View.VISIBLE
        leftButton.visibility = View.VISIBLE
        val rightBack: QMUIRoundButtonDrawable = rightButton.background as QMUIRoundButtonDrawable
        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left. Here 100 on
        // the right-hand pairs rounds only the right button's outer side.
        rightBack.setCornerRadii(
            floatArrayOf(
                0f,
                0f,
                100f,
                100f,
                100f,
                100f,
                0f,
                0f
            )
        )
        val leftBack: QMUIRoundButtonDrawable = leftButton.background as QMUIRoundButtonDrawable
        // The mirror of the right button: 100 on the top-left and bottom-left pairs rounds only
        // the left button's outer side.
        leftBack.setCornerRadii(
            floatArrayOf(
                100f,
                100f,
                0f,
                0f,
                0f,
                0f,
                100f,
                100f
            )
        )
    }

    fun showLeftButton() {
        // The right button is hidden and the left is shown.
        rightButton.visibility = View.GONE
        leftButton.visibility = View.VISIBLE
        val leftBack = leftButton.background as QMUIRoundButtonDrawable
        leftBack.setIsRadiusAdjustBounds(true)
        // All eight radii set to zero, so no corner keeps the pill rounding from showAll.
        leftBack.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f))
    }

    fun showRightButton() {
        leftButton.visibility = View.GONE
        rightButton.visibility = View.VISIBLE
        val rightBack = rightButton.background as QMUIRoundButtonDrawable
        rightBack.setIsRadiusAdjustBounds(true)
        // Same as showLeftButton, with the roles of the two buttons swapped.
        rightBack.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f))
    }

}
