/*
 * Plays a one-shot lottery egg animation and then reports dismissal to an optional listener.
 * Creating the view starts a chain: the egg falls into place, then it shrinks slowly while an Rx
 * interval counts down from 3 to 0, then a short burst animation plays. Each stage starts the next
 * from a callback, so the animators and the timer are kept in fields that destroy() can stop at
 * any point. Destroying the view calls destroy(), and the listener hears onAnimDismiss only when
 * the burst ends or is cancelled.
 */
package com.baijiayun.liveuibase.toolbox.lottery

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.bjy_layout_lottery_view.*

import java.util.concurrent.TimeUnit

class LotteryAnimFragment : BasePadFragment() {
    private var fallAnim: ObjectAnimator? = null
    private var scaleAnimSet: AnimatorSet? = null
    private var boomAnimSet: AnimatorSet? = null
    private var timerDispose: Disposable? = null
    interface AnimListener {
        fun onAnimDismiss()
    }
    private var listener: AnimListener? = null

    /**
     * Removing the fall listeners before cancelling means a cancelled fall cannot start the
     * countdown. The burst set is cancelled before its listeners are removed, so a burst that is
     * still running still hides itself and notifies the listener.
     */
    fun destroy() {
        RxUtils.dispose(timerDispose)
        fallAnim?.run {
            removeAllListeners()
            cancel()
        }
        scaleAnimSet?.cancel()
        boomAnimSet?.run {
            cancel()
            removeAllListeners()
        }
    }

    override fun getLayoutId() = R.layout.bjy_layout_lottery_view

    override fun onDestroyView() {
        super.onDestroyView()
        destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startAnim()
    }

    private fun startAnim() {
        ivEgg.visibility = View.VISIBLE
        ivEgg.setImageResource(R.drawable.bjy_ic_egg_fall)
        val params = ivEgg.layoutParams as ConstraintLayout.LayoutParams
        // Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape; any other requested orientation
        // takes the portrait branch. Landscape falls from a full screen height, portrait from half
        // of it, for example 1920 px gives 960 px. Without a context the distance is 0 and the egg
        // does not move.
        val offY = this.let {
            val activity = it.activity
            val isLandScape = activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            if (isLandScape) {
                params.bottomMargin = getDp(14) // 距离底部 14 dp
                context?.let { ctx -> DisplayUtils.getScreenHeightPixels(ctx).toFloat() } ?: 0f
            } else {
                params.bottomMargin = getDp(160) // 距离底部 160 dp
                (context?.let { ctx -> DisplayUtils.getScreenHeightPixels(ctx) } ?: 0) / 2f
            }
        }
        fallAnim = ObjectAnimator.ofFloat(ivEgg, "translationY", -offY, 0f).apply {
            interpolator = DecelerateInterpolator()
            duration = 400L
            start()
            // Runs once the fall has settled. It shows "3", starts a 2-second shrink to 80 % and
            // starts the timer. Any earlier timer is disposed first, so two countdowns never run
            // at once.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    ivEgg.setImageResource(R.drawable.bjy_ic_egg_countdown)
                    tvCountDown.visibility = View.VISIBLE
                    tvCountDown.text = "3"
                    RxUtils.dispose(timerDispose)
                    val scaleXAnim = ObjectAnimator.ofFloat(ivEgg, "scaleX", 1f, 0.8f)
                    val scaleYAnim = ObjectAnimator.ofFloat(ivEgg, "scaleY", 1f, 0.8f)
                    scaleAnimSet = AnimatorSet().apply {
                        playTogether(scaleXAnim, scaleYAnim)
                        duration = 2000L
                        interpolator = LinearInterpolator()
                        start()
                    }
                    startTimer()
                }
            })
        }
    }

    private fun startTimer() {
        // The first tick comes after one second, with ticks 0, 1 and 2 showing "2", "1" and "0".
        timerDispose = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    tvCountDown.text = (2 - it).toString()
                    // On tick 2 the timer stops itself and the egg is swapped for the burst image.
                    // The 2-second shrink has normally finished by then, and cancelling it only
                    // matters if it is still running.
                    if (it == 2L) {
                        RxUtils.dispose(timerDispose)
                        val boomScaleX = ObjectAnimator.ofFloat(ivEggBoom, "scaleX", 0.9f, 1f)
                        val boomScaleY = ObjectAnimator.ofFloat(ivEggBoom, "scaleY", 0.9f, 1f)
                        val alpha = ObjectAnimator.ofFloat(ivEggBoom, "alpha", 1f, 0.3f)
                        boomAnimSet = AnimatorSet().apply {
                            playTogether(boomScaleX, boomScaleY, alpha)
                            duration = 300L
                            interpolator = LinearInterpolator()
                            start()
                        }
                        ivEggBoom.visibility = View.VISIBLE
                        tvCountDown.visibility = View.INVISIBLE
                        ivEgg.visibility = View.INVISIBLE
                        scaleAnimSet?.cancel()
                        boomAnimSet?.addListener(object : AnimatorListenerAdapter() {
                            // Cancellation is routed through the end handler so that the burst
                            // view is always hidden and the listener is notified.
                            override fun onAnimationCancel(animation: Animator) {
                                onAnimationEnd(animation)
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                ivEggBoom.visibility = View.GONE
                                listener?.onAnimDismiss()
                            }
                        })
                    }
                }
    }

    fun setAnimListener(listener: AnimListener) {
        this.listener = listener
    }
}
