package com.dortemex.scancode.ui.animation

import android.animation.ValueAnimator
import android.graphics.RectF
import android.view.View
import android.view.animation.LinearInterpolator
import com.dortemex.scancode.ui.config.AnimationConfig

/**
 * Animations of the scan view: the scan line moving down the frame (its y in view pixels) and the
 * focus circle's progress from 0 to 1. Each step redraws the view.
 */
class ScanAnimator(private val view: View) {

    var scanLineProgress: Float = 0f
        private set
    var focusAnimationProgress: Float = 0f
        private set

    private var scanLineAnimator: ValueAnimator? = null
    private var focusAnimator: ValueAnimator? = null

    fun initScanLineAnimation(config: AnimationConfig, rect: RectF) {
        val running = scanLineAnimator?.isRunning == true
        scanLineAnimator?.cancel()
        scanLineProgress = rect.top
        scanLineAnimator = ValueAnimator.ofFloat(rect.top, rect.bottom).apply {
            duration = config.scanLineDuration
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                scanLineProgress = it.animatedValue as Float
                view.invalidate()
            }
        }
        if (running) startScanLineAnimation()
    }

    fun startScanLineAnimation() {
        scanLineAnimator?.takeIf { !it.isRunning }?.start()
    }

    fun stopScanLineAnimation() {
        scanLineAnimator?.cancel()
    }

    fun initFocusAnimation(config: AnimationConfig, onEnd: () -> Unit) {
        focusAnimator?.cancel()
        focusAnimationProgress = 0f
        focusAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = config.focusAnimationDuration
            addUpdateListener {
                focusAnimationProgress = it.animatedValue as Float
                view.invalidate()
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) = onEnd()
            })
        }
    }

    fun startFocusAnimation() {
        focusAnimator?.start()
    }

    fun release() {
        scanLineAnimator?.cancel()
        focusAnimator?.cancel()
        scanLineAnimator = null
        focusAnimator = null
    }
}
