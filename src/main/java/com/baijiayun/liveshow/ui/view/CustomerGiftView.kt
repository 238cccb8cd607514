/*
 * Plays a gift animation in which a light image rotates back and forth while the whole view scales
 * in, stays shown, and then scales out. The animators are kept in fields, so a new startAnim call
 * cancels the previous run and detaching from the window tears it down. The scale-out is started
 * by a runnable posted 2000 ms after the start. When the scale-out ends, the caller's callback
 * runs. The gift image can come from a URL through Glide or from a drawable resource.
 */
package com.baijiayun.liveshow.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.baijiayun.liveshow.ui.R

/**
 * 打赏动画 View
 */
class CustomerGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var rotationAnimator: ObjectAnimator? = null
    private var scaleInAnimatorSet: AnimatorSet? = null
    private var scaleOutAnimatorSet: AnimatorSet? = null
    private var userName: String = ""
    /**
     * Posted by startAnim and removed by both cancelAnim and destroyAnim, so a pending scale-out
     * cannot start after a restart or a detach.
     */
    private val animatorRunnable = Runnable {
        scaleOutAnimatorSet?.start()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.bjy_show_group_layout_award, this)
        // FrameLayout skips drawing by default, so this flag lets the view's own draw pass run and
        // lets invalidate redraw it.
        setWillNotDraw(false)
    }


    /**
     * Stops the running animators and the pending runnable but keeps the animator objects and
     * their listeners, unlike destroyAnim.
     */
    private fun cancelAnim() {
        scaleOutAnimatorSet?.cancel()
        scaleInAnimatorSet?.cancel()
        rotationAnimator?.cancel()
        removeCallbacks(animatorRunnable)
    }

    /**
     * Cancels every animator, drops its listeners, clears its field, and hides the view, so
     * nothing keeps running after detach.
     */
    private fun destroyAnim() {
        scaleOutAnimatorSet?.cancel()
        scaleOutAnimatorSet?.removeAllListeners()
        scaleOutAnimatorSet = null

        scaleInAnimatorSet?.cancel()
        scaleInAnimatorSet?.removeAllListeners()
        scaleInAnimatorSet = null

        rotationAnimator?.cancel()
        rotationAnimator?.removeAllListeners()
        rotationAnimator = null

        removeCallbacks(animatorRunnable)
        visibility = View.GONE
    }

    /**
     * 加载图片
     */
    fun loadImage(url: String) {
        Glide.with(context).load(url).into(findViewById<ImageView>(R.id.ivGift))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroyAnim()
    }

    fun setImageResource(@DrawableRes id: Int) {
        findViewById<ImageView>(R.id.ivGift).setImageResource(id)
    }

    fun setUserName(userName: String) {
        this.userName = userName
        invalidate()
    }

    /**
     * 开始动画
     */
    fun startAnim(callback: () -> Unit) {
        // Clears any earlier run first, including a scale-out that is still waiting to start.
        cancelAnim()
        val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivLight), "rotation", 0f, 360f)
        rotationAnimator = animator
        animator.run {
            // With REVERSE and INFINITE repeats the light turns from 0 to 360 and back every 2600
            // ms, until it is cancelled.
            duration = 2600
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            start()
        }
        scaleInAnimatorSet = AnimatorSet()

        // The view grows from 0 through 0.8 to full size over 300 ms, slowing down near the end.
        val animator1 = ObjectAnimator.ofFloat(this, "scaleX", 0f, 0.8f, 1f)
        val animator2 = ObjectAnimator.ofFloat(this, "scaleY", 0f, 0.8f, 1f)
        scaleInAnimatorSet!!.apply {
            duration = 300
            interpolator = DecelerateInterpolator()
            playTogether(animator1, animator2)
            start()
        }

        scaleOutAnimatorSet = AnimatorSet()
        scaleOutAnimatorSet!!.apply { duration = 300 }
        scaleOutAnimatorSet!!.interpolator = DecelerateInterpolator()
        val animator3 = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f)
        val animator4 = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f)
        scaleOutAnimatorSet?.play(animator3)?.with(animator4)
        // When the scale-out ends, the rotation and the scale-in set are released before the
        // callback runs. The scale-out set itself stays in its field until the next cancel or
        // destroy.
        scaleOutAnimatorSet!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                rotationAnimator?.cancel()
                rotationAnimator = null

                scaleInAnimatorSet?.cancel()
                scaleInAnimatorSet?.removeAllListeners()
                scaleInAnimatorSet = null

                callback.invoke()
            }

        })

        // Timeline: the scale-in ends at 300 ms, the view stays at full size until 2000 ms, then
        // it shrinks over 300 ms, so the callback runs at about 2300 ms.
        postDelayed(animatorRunnable, 2000)
    }
}
