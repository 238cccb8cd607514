/*
 * Bottom bar whose two round buttons are inflated from layout_common_report_bottom_view. initView
 * sets their texts and listeners, and the show methods pick which are visible and reshape corners.
 * Buttons are looked up by id on each call, so the layout must hold qrb_left and qrb_right as
 * QMUIRoundButton views.
 */
package cn.dortemex.merchant.qualityCheck.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import cn.dortemex.merchant.R

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable

class CommonReportBottomView : FrameLayout {
    /**
     * Only this constructor exists, so the view is built from XML attributes, not from a bare
     * Context.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.layout_common_report_bottom_view, this)

    }

    fun initView(leftText: String, leftListener: OnClickListener, rightText: String, rightListener: OnClickListener) {
        findViewById<QMUIRoundButton>(R.id.qrb_left).apply {
            text = leftText
        }
        findViewById<QMUIRoundButton>(R.id.qrb_right).apply {
            text = rightText
        }
        findViewById<QMUIRoundButton>(R.id.qrb_left).setOnClickListener(leftListener)
        findViewById<QMUIRoundButton>(R.id.qrb_right).setOnClickListener(rightListener)
    }

    fun showLeftButton() {
        findViewById<QMUIRoundButton>(R.id.qrb_right).visibility = View.GONE
        findViewById<QMUIRoundButton>(R.id.qrb_left).background.apply {
            // The cast throws ClassCastException if the background is not a
            // QMUIRoundButtonDrawable.
            this as QMUIRoundButtonDrawable
            this.setIsRadiusAdjustBounds(true)
            this.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f))
        }
    }

    fun showRightButton() {
        findViewById<QMUIRoundButton>(R.id.qrb_left).visibility = View.GONE
        findViewById<QMUIRoundButton>(R.id.qrb_right).background.apply {
            this as QMUIRoundButtonDrawable
            this.setIsRadiusAdjustBounds(true)
            this.setCornerRadii(floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f))
        }
    }

    fun showAll() {
        findViewById<QMUIRoundButton>(R.id.qrb_right).visibility = View.VISIBLE
        findViewById<QMUIRoundButton>(R.id.qrb_left).visibility = View.VISIBLE

        findViewById<QMUIRoundButton>(R.id.qrb_right).background.apply {
            this as QMUIRoundButtonDrawable
            // Radii come in x,y pairs for top-left, top-right, bottom-right, bottom-left, so the
            // right button is rounded only on its outer right edge and the left one below only on
            // its outer left edge, joining as one pill.
            this.setCornerRadii(floatArrayOf(0f, 0f, 100f, 100f, 100f, 100f, 0f, 0f))
        }
        findViewById<QMUIRoundButton>(R.id.qrb_left).background.apply {
            this as QMUIRoundButtonDrawable
            this.setCornerRadii(floatArrayOf(100f, 100f, 0f, 0f, 0f, 0f, 100f, 100f))
        }
    }
}
