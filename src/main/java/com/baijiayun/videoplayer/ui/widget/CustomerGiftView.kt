/*
 * Shows a gift popup that pops in, spins a light image behind the gift, and shrinks away on its
 * own after a delay. startAnim drives the sequence: it cancels any earlier run, starts an endless
 * rotation on ivLight and a scale-in on the whole view, then posts animtorRunnable to scale the
 * view out. The scale-out listener ends the rotation, so stopping the scale-out also stops the
 * spin. When the view is detached, destroyAnim tears down all three animators and the pending
 * runnable and hides the view.
 */
package com.baijiayun.videoplayer.ui.widget

import android.annotation.SuppressLint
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

import com.bumptech.glide.Glide
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutAwardBinding

class CustomerGiftView: FrameLayout {

    private lateinit var binding: BjyPbLayoutAwardBinding

    // 当前礼物的用户名
    private var userName:String = ""

    // 缩放动画
    private var scaleOutAnimatorSet:AnimatorSet?=null
    var scaleInAnimatorSet:AnimatorSet?=null

    // 旋转动画
    var rotationAnimator: ObjectAnimator?=null

    constructor(context: Context):this(context, null)

    constructor(context: Context, attrs: AttributeSet? = null):this(context, attrs, 0)

    /**
     * The layout is inflated with this view as its parent, so bind(this) finds its children
     * directly; setWillNotDraw(false) lets the FrameLayout run its own draw pass, which
     * invalidate() then triggers.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context,attrs,defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.bjy_pb_layout_award, this)
        binding = BjyPbLayoutAwardBinding.bind(this)
        setWillNotDraw(false)
    }

    /**
     * Stops running animators and the pending scale-out but keeps their listeners and references,
     * because startAnim replaces them right after.
     */
    private fun cancelAnim() {
        scaleOutAnimatorSet?.cancel()
        scaleInAnimatorSet?.cancel()
        rotationAnimator?.cancel()
        removeCallbacks(animtorRunnable)
    }

    /**
     * Unlike cancelAnim, this also drops listeners and references and hides the view, so nothing
     * runs or stays on screen after detach.
     */
    @SuppressLint("WrongConstant")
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
        removeCallbacks(animtorRunnable)
        visibility = View.GONE
    }

    /**
     * Builds a fresh scale-out set on each run, taking the view from scale 1 to 0 in 300 ms; the
     * view stays at scale 0 afterwards rather than being hidden.
     */
    private val animtorRunnable = Runnable {
        scaleOutAnimatorSet = AnimatorSet()
        val animtorScaleX = ObjectAnimator.ofFloat(this@CustomerGiftView, "scaleX", 1f, 0.0f)
        val animatorScaleY = ObjectAnimator.ofFloat(this@CustomerGiftView, "scaleY", 1f, 0.0f)
        scaleOutAnimatorSet?.run {
            duration = 300
            interpolator = DecelerateInterpolator()
            play(animtorScaleX).with(animatorScaleY)
            addListener(object:AnimatorListenerAdapter(){
                // Animator.cancel also calls onAnimationEnd, so cancelling the scale-out in
                // cancelAnim clears the rotation and scale-in here before startAnim creates new
                // ones.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    rotationAnimator?.cancel()
                    rotationAnimator = null
                    scaleInAnimatorSet?.cancel()
                    scaleInAnimatorSet?.removeAllListeners()
                    scaleInAnimatorSet = null
                }
            })
            start()
        }
    }

    fun setUserName(userName:String){
        this.userName = userName
        invalidate()
    }

    /**
     * Timeline: at 0 ms the rotation and a 300 ms scale-in start; at 2000 ms the scale-out begins
     * and ends at 2300 ms, and that end stops the rotation.
     */
    fun startAnim(){
        cancelAnim()

        // 旋转动画
        rotationAnimator = ObjectAnimator.ofFloat(binding.ivLight, "rotation", 0f, 360f)
        rotationAnimator?.run {
            duration = 2600
            repeatCount = ObjectAnimator.INFINITE
            // REVERSE makes each repeat alternate between 0→360 and 360→0, so the light swings
            // back and forth instead of always turning one way.
            repeatMode = ObjectAnimator.REVERSE
            start()
        }

        // 缩放动画
        scaleInAnimatorSet = AnimatorSet()
        // Keyframes 0, 0.8 and 1 are spread evenly over the 300 ms and eased by the decelerate
        // interpolator.
        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 0.8f, 1f)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 0.8f, 1f)
        scaleInAnimatorSet?.run {
            duration = 300
            interpolator = DecelerateInterpolator()
            playTogether(scaleX, scaleY)
            start()
        }

        postDelayed(animtorRunnable,2000)
    }

    /**
     * Glide ties this request to the view's context, so the load follows that context's lifecycle.
     */
    fun loadImage(url:String){
        Glide.with(context).load(url).into(binding.ivGift)
    }

    fun setImageResource(resId:Int){
        binding.ivGift.setImageResource(resId)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroyAnim()
    }


}
