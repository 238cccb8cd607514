/*
 * Builds a round marker view for one detected code: a blue ring, a short type badge at the top and
 * a confidence percentage at the bottom. Only the three-argument constructor sets codeItem and
 * onTap and then builds the children and the click handling; the plain constructor only creates
 * the empty child views. A tap plays a short shrink-and-restore pulse and passes the code to the
 * callback 200 ms later. Callers can also fade the marker in, fade and shrink it out with a
 * completion callback, or turn the ring green and pulse it.
 */
package com.dortemex.scancode.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import result.DetectedCode

import kotlin.math.roundToInt

/**
 * 条码标记 UI 组件
 * 显示在扫描界面上，表示检测到的条码位置
 */
class CodeMarker : FrameLayout {

    // MARK: - 属性

    lateinit var codeItem: DetectedCode
    /**
     * Set only by the three-argument constructor and called from the click listener with codeItem.
     */
    private lateinit var onTap: (DetectedCode) -> Unit

    // MARK: - 样式配置

    private val markerSize = 60f
    /**
     * Like markerSize, this is a dp value, multiplied by display density where used; for example,
     * 3 dp at density 2.0 gives a 6 px stroke.
     */
    private val strokeWidth = 3f

    // MARK: - 子视图

    private val ringView: View
    private val typeLabel: TextView
    private val confidenceLabel: TextView

    // MARK: - 构造函数

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        // The children are created here so every constructor path fills the non-null vals;
        // layoutViews is what adds them to this layout.
        ringView = View(context)
        typeLabel = TextView(context)
        confidenceLabel = TextView(context)
    }

    constructor(
        context: Context,
        codeItem: DetectedCode,
        onTap: (DetectedCode) -> Unit
    ) : this(context) {
        this.codeItem = codeItem
        this.onTap = onTap
        // layoutViews must run after codeItem is assigned, because it reads the code's type and
        // confidence.
        layoutViews()
        setupTapGesture()
    }

    // MARK: - 私有方法

    private fun layoutViews() {
        // 设置总体尺寸（使用 dp）
        val pxSize = (markerSize * resources.displayMetrics.density).roundToInt()
        // For example, 60 dp at density 3.0 gives a 180 px square, and the ring below uses the
        // same size.
        layoutParams = LayoutParams(pxSize, pxSize)

        // 圆环（使用 dp 单位）
        val strokePx = (strokeWidth * resources.displayMetrics.density).roundToInt()
        // A transparent fill with only a stroke, so just the outline of the circle is drawn.
        val ringDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(android.graphics.Color.TRANSPARENT)
            setStroke(strokePx, android.graphics.Color.parseColor("#007AFF"))
        }
        ringView.background = ringDrawable
        ringView.layoutParams = LayoutParams(pxSize, pxSize)
        addView(ringView)

        // 类型标签
        val labelText = mapCodeTypeLabel(codeItem.codeType.name)
        typeLabel.text = labelText
        typeLabel.textSize = 12f
        typeLabel.setTextColor(android.graphics.Color.WHITE)
        typeLabel.gravity = android.view.Gravity.CENTER
        // This padding and the margins below are raw pixels, not dp, so unlike the ring they do
        // not scale with density.
        typeLabel.setPadding(8, 4, 8, 4)
        val typeDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The CC alpha prefix makes the badge blue about 80% opaque.
            setColor(android.graphics.Color.parseColor("#CC007AFF"))
            cornerRadius = 16f
        }
        typeLabel.background = typeDrawable
        val typeLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = android.view.Gravity.CENTER_HORIZONTAL or android.view.Gravity.TOP
            topMargin = 20
        }
        typeLabel.layoutParams = typeLp
        addView(typeLabel)

        // 置信度标签
        val confidencePercent = (codeItem.confidence * 100).roundToInt()
        confidenceLabel.text = "${confidencePercent}%"
        confidenceLabel.textSize = 10f
        confidenceLabel.setTextColor(android.graphics.Color.WHITE)
        confidenceLabel.gravity = android.view.Gravity.CENTER
        confidenceLabel.setPadding(6, 3, 6, 3)
        val confDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(android.graphics.Color.parseColor("#99000000"))
            cornerRadius = 12f
        }
        confidenceLabel.background = confDrawable
        val confLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = android.view.Gravity.CENTER_HORIZONTAL or android.view.Gravity.BOTTOM
            bottomMargin = 20
        }
        confidenceLabel.layoutParams = confLp
        addView(confidenceLabel)
    }

    private fun setupTapGesture() {
        // Each click builds fresh animators, so a second click during a pulse starts another set
        // on the same scale properties.
        setOnClickListener { view ->
            // 播放点击动画
            val scaleDown1 = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.9f)
            val scaleDown2 = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.9f)
            val scaleUp1 = ObjectAnimator.ofFloat(this, "scaleX", 0.9f, 1f)
            val scaleUp2 = ObjectAnimator.ofFloat(this, "scaleY", 0.9f, 1f)

            val animIn = AnimatorSet().apply {
                playTogether(scaleDown1, scaleDown2)
                duration = 100
            }
            val animOut = AnimatorSet().apply {
                playTogether(scaleUp1, scaleUp2)
                duration = 100
            }

            // animOut starts only when animIn ends: 100 ms shrinking to 0.9, then 100 ms back to
            // full size.
            animIn.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animOut.start()
                }
            })
            animIn.start()

            // 延迟回调
            postDelayed({ onTap(codeItem) }, 200)
            // Reports the click to the analytics auto-track helper after the animation and the
            // callback have been scheduled.
            view.let { SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        }
        isClickable = true
    }

    // MARK: - 公共方法

    /**
     * 隐藏动画
     *
     * @param completion 完成回调
     */
    fun hideWithAnimation(completion: (() -> Unit)? = null) {
        // Fades to transparent while shrinking to half size over 200 ms; the view stays attached
        // at alpha 0, and removing it is left to completion.
        val fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.5f)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.5f)
        AnimatorSet().apply {
            playTogether(fadeOut, scaleX, scaleY)
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // On Android, cancelling an AnimatorSet also ends it, so this runs on cancel
                    // too; a null completion makes it do nothing.
                    completion?.invoke()
                }
            })
            start()
        }
    }

    /**
     * 高亮动画
     */
    fun highlightWithAnimation() {
        // Replaces the ring drawable with a green stroke of the same width; nothing here restores
        // the blue ring afterwards.
        val strokePx = (strokeWidth * resources.displayMetrics.density).roundToInt()
        val ringDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(android.graphics.Color.TRANSPARENT)
            setStroke(strokePx, android.graphics.Color.parseColor("#34C759"))
        }
        ringView.background = ringDrawable

        // 缩放动画
        val scaleUpX = ObjectAnimator.ofFloat(ringView, "scaleX", 1f, 1.2f)
        val scaleUpY = ObjectAnimator.ofFloat(ringView, "scaleY", 1f, 1.2f)
        val scaleDownX = ObjectAnimator.ofFloat(ringView, "scaleX", 1.2f, 1f)
        val scaleDownY = ObjectAnimator.ofFloat(ringView, "scaleY", 1.2f, 1f)

        val animUp = AnimatorSet().apply {
            playTogether(scaleUpX, scaleUpY)
            duration = 200
        }
        val animDown = AnimatorSet().apply {
            playTogether(scaleDownX, scaleDownY)
            duration = 200
        }

        animUp.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animDown.start()
            }
        })
        animUp.start()
    }

    /**
     * 显示动画
     */
    fun showWithAnimation() {
        // The start values are set first, so the view is already invisible and half-size before
        // the first animation frame.
        alpha = 0f
        scaleX = 0.5f
        scaleY = 0.5f
        val fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        val scaleInX = ObjectAnimator.ofFloat(this, "scaleX", 0.5f, 1f)
        val scaleInY = ObjectAnimator.ofFloat(this, "scaleY", 0.5f, 1f)
        AnimatorSet().apply {
            playTogether(fadeIn, scaleInX, scaleInY)
            duration = 300
            start()
        }
    }

    // MARK: - 辅助方法

    private fun mapCodeTypeLabel(codeType: String): String {
        // Matches on the enum name string; any name not listed is returned unchanged, so the badge
        // then shows the full name.
        return when (codeType) {
            "QR_CODE" -> "QR"
            "DATA_MATRIX" -> "DM"
            "AZTEC" -> "AZ"
            "PDF417" -> "PDF"
            "EAN_13" -> "EAN13"
            "EAN_8" -> "EAN8"
            "UPC_A" -> "UPCA"
            "UPC_E" -> "UPCE"
            "CODE_128" -> "128"
            "CODE_39" -> "39"
            "CODE_93" -> "93"
            "ITF_14" -> "ITF"
            "CODABAR" -> "CB"
            "MANUAL_INPUT" -> "INPUT"
            else -> codeType
        }
    }
}
