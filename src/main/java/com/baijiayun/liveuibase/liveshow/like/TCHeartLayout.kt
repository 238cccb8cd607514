/*
 * A RelativeLayout that launches floating heart animations. The constructor reads the first heart
 * bitmap's size to shape the animation path and decodes every drawableIds resource into cached
 * bitmaps and drawables. It then builds a TCPathAnimator from styled attributes. addFavor makes a
 * TCHeartView with a random cached heart and an optional tint, and hands it to the animator with
 * this layout and marginEnd. Assigning drawableIds rebuilds the caches, and sDrawables is shared
 * across every instance.
 */
package com.baijiayun.liveuibase.liveshow.like

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.liveuibase.R
import java.util.Random

/**
 * Desction:直播心跳layout-所有点赞的布局
 */
class TCHeartLayout : RelativeLayout {

    private var mHearts: Array<Bitmap?>? = null
    private var mHeartsDrawable: Array<BitmapDrawable?>? = null
    private var dHeight = 0
    private var dWidth = 0
    private var textHeight = 0
    private var pointx = 0
    private val mRandom: Random
    private var defStyleAttr = 0
    private var mAttributeSet: AttributeSet
    private var mAnimator: TCAbstractPathAnimator? = null
    private var animalTime = 0
    private var initX = 0
    var imgColor = 0
    /**
     * Assigning a new array decodes all of its resources again.
     */
    var drawableIds = intArrayOf(R.drawable.bjy_base_ic_heart1, R.drawable.bjy_base_ic_heart2, R.drawable.bjy_base_ic_heart3, R.drawable.bjy_base_ic_heart4, R.drawable.bjy_base_ic_heart5)
        set(value) {
            field = value
            initHeartDrawable()
        }

    constructor(mContext: Context, mAttributeSet: AttributeSet) : super(mContext, mAttributeSet) {
        this.mAttributeSet = mAttributeSet
        mRandom = Random()
        // The duration must be set before init, which copies it into the animator config.
        animalTime = 1500
        initView()
        initHeartDrawable()
        // initView must run before init, because the config reads dHeight, dWidth and textHeight
        // from it.
        init(this.mAttributeSet, defStyleAttr)
    }

    private fun init(attrs: AttributeSet, defStyleAttr: Int) {
        val t = context.obtainStyledAttributes(attrs, R.styleable.TCHeartLayout, defStyleAttr, 0)
        initX = 0
        // The random offset, in -10..9, replaces the dWidth value that initView stored.
        pointx = mRandom.nextInt(20) - 10
        val config = TCAbstractPathAnimator.Config.fromTypeArray(t, initX, textHeight, pointx, dWidth, dHeight)
        config.animDuration = animalTime
        mAnimator = TCPathAnimator(config)
        t.recycle()
    }

    private fun initHeartDrawable() {
        val length = drawableIds.size
        // sDrawables lives in the companion, so each instance overwrites the shared array with its
        // own drawables.
        sDrawables = arrayOfNulls(length)
        for (i in 0 until length) {
            sDrawables!![i] = ContextCompat.getDrawable(context, drawableIds[i])
        }
        //创建缓存
        resourceLoad()
    }

    private fun initView() {
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.bjy_base_ic_heart1)
        dHeight = bitmap.height
        dWidth = bitmap.width
        // Example: a 40 px heart with 30dp equal to 90 px gives 90 + 20 = 110.
        textHeight = getDp(30) + dHeight / 2
        pointx = dWidth
        // The bitmap is used only for its dimensions.
        bitmap.recycle()
    }

    private fun resourceLoad() {
        mHearts = arrayOfNulls(drawableIds.size)
        mHeartsDrawable = arrayOfNulls(drawableIds.size)
        var i = 0
        val length = drawableIds.size
        while (i < length) {
            mHearts!![i] = BitmapFactory.decodeResource(resources, drawableIds[i])
            mHeartsDrawable!![i] = BitmapDrawable(resources, mHearts!![i])
            i++
        }
    }

    private fun setAnimalTime(animalTime: Int) {
        this.animalTime = animalTime
        // Rebuilds the animator so the new duration takes effect.
        init(mAttributeSet, defStyleAttr)
    }

    fun addFavor(marginEnd: Int) {
        val imageView = TCHeartView(context)
        // nextInt already returns a value in 0 until size, so the modulo leaves it unchanged.
        val i = mRandom.nextInt(drawableIds.size) % drawableIds.size
        imageView.setDrawable(mHeartsDrawable?.get(i))
        // A value of 0 means no tint is applied.
        if (imgColor != 0) {
            imageView.setColor(imgColor)
        }
        mAnimator?.start(imageView, this, marginEnd)
    }

    override fun clearAnimation() {
        for (i in 0 until childCount) {
            getChildAt(i).clearAnimation()
        }
        // Clears each child's animation first, then detaches every child view.
        removeAllViews()
    }

    companion object {
        var sDrawables: Array<Drawable?>? = null
        const val TAG = "TCHeartLayout"


        fun sp2px(context: Context, spValue: Float): Int {
            val fontScale = context.resources.displayMetrics.scaledDensity
            // Rounds to the nearest pixel. For example, 14sp at scaledDensity 2.0 gives 28.5,
            // which truncates to 28.
            return (spValue * fontScale + 0.5f).toInt()
        }
    }
}
