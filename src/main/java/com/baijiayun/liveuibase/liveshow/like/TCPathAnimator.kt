/*
 * Floats a view up from a parent layout. start adds the child aligned to the parent's end with the
 * given margin, picks a motion path, and plays a translation along it together with a fade and a
 * shrink for the configured duration. The child is removed when the set ends. The first
 * MAX_PATH_COUNTS calls create paths through createPath and store them. Later calls reuse a random
 * stored path. mCounter tracks running animations and is passed to createPath. FloatAnimation
 * moves, shrinks and fades a view along a path as a view Animation.
 */
package com.baijiayun.liveuibase.liveshow.like

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.RelativeLayout

import java.util.HashMap
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

/**
 * config must not be null, because the !! throws at construction.
 */
class TCPathAnimator(config: TCAbstractPathAnimator.Config?) : TCAbstractPathAnimator(config!!) {
    /**
     * Main-looper handler, so the child's removal runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private val mRandom = Random()
    /**
     * Paths keyed 1..MAX_PATH_COUNTS in the order they were created.
     */
    private var mPathVec = HashMap<Int, Path?>()
    /**
     * Counts start calls. It keeps growing after the cache is full, which sends every later call
     * to the reuse branch.
     */
    private var mCurrentPathCounts: Int = 0
    /**
     * Number of running animations: it goes up on start and down on end.
     */
    private val mCounter: AtomicInteger = AtomicInteger(0)

    override fun start(child: View, parent: ViewGroup, offsetX: Int) {
        var path: Path?
        val layoutParams = RelativeLayout.LayoutParams(mConfig.heartWidth, mConfig.heartHeight)
        // These rules take effect only when parent is a RelativeLayout.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        layoutParams.marginEnd = offsetX
        parent.addView(child, layoutParams)
        // Once enough paths exist, reuse a random cached one instead of creating more
        if (++mCurrentPathCounts > MAX_PATH_COUNTS) {
            // nextInt() % 10 lies in -9..9, abs gives 0..9, and +1 gives 1..10, matching the keys
            // stored by the first ten calls. For example, -23 gives -3, then 3, then key 4.
            path = mPathVec[abs(mRandom.nextInt() % MAX_PATH_COUNTS) + 1]
        } else {
            path = createPath(mCounter, parent, 2)
            mPathVec[mCurrentPathCounts] = path
        }
        // Two property names with a Path make one animator that drives translationX from the
        // path's x and translationY from its y.
        val translationAnim = ObjectAnimator.ofFloat(child, "translationX", "translationY", path)
        // Rotation is random but set once, not animated.
        child.rotation = randomRotation()
        val alphaAnim =
            ObjectAnimator.ofFloat(child, "alpha", 1.0f, 0.6f, 0.2f, 0.0f)
        val scaleXAnim = ObjectAnimator.ofFloat(child, "scaleX", 1.0f, 0.8f, 0.6f, 0.4f)
        val scaleYAnim = ObjectAnimator.ofFloat(child, "scaleY", 1.0f, 0.8f, 0.6f, 0.4f)
        scaleXAnim.interpolator = DecelerateInterpolator()
        scaleYAnim.interpolator = DecelerateInterpolator()
        val set = AnimatorSet()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Removal is posted, so it runs after this callback returns rather than during it.
                val runnable: Runnable = Runnable { parent.removeView(child) }
                mHandler.post(runnable)
                mCounter.decrementAndGet()
            }

            override fun onAnimationStart(animation: Animator) {
                mCounter.incrementAndGet()
            }
        })
        set.playTogether(translationAnim, alphaAnim, scaleXAnim, scaleYAnim)
        set.setDuration(mConfig.animDuration)
        set.interpolator = LinearInterpolator()
        set.start()
    }

    /**
     * Moves a view along a path by distance, shrinking it with a cubic curve and fading it
     * linearly.
     */
    class FloatAnimation : Animation {
        private val mPm: PathMeasure
        private val mDistance: Float
        private val mRotation: Float
        private val mView: View?

        constructor(path: Path?, rotation: Float, parent: View?, view: View?) : super() {
            // Measures the path as an open contour. Its whole length maps to time 0..1.
            mPm = PathMeasure(path, false)
            mDistance = mPm.length
            mView = view
            mRotation = rotation
            // parent must not be null, and it is switched to a hardware layer.
            parent!!.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
            val matrix = transformation.matrix
            // Progress becomes distance: halfway along a 300 px path gives 150.
            val distance = interpolatedTime * mDistance
            mPm.getMatrix(distance, matrix, PathMeasure.POSITION_MATRIX_FLAG)
            val child = mView!!
            child.rotation = mRotation
            // Cubic shrink: t = 0.5 gives 1 - 0.125 * 0.6 = 0.925, and t = 1 gives 0.4.
            val scale = 1.0f - (interpolatedTime * interpolatedTime * interpolatedTime * 0.6f)
            Log.d(
                TAG,
                "$scale***" + mRotation * interpolatedTime + "***" + interpolatedTime
            )
            child.scaleX = scale
            child.scaleY = scale
            // Fades from opaque to fully transparent.
            transformation.alpha = 1.0f - interpolatedTime
        }
    }

    companion object {
        private const val TAG = "TCPathAnimator"
        /**
         * Cap on stored paths. It also bounds the random key in start.
         */
        private const val MAX_PATH_COUNTS = 10
    }
}
