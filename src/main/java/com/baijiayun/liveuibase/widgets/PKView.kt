/*
 * Draws a horizontal vote bar split into a left and a right gradient-filled rounded rectangle,
 * sized by two vote counts, with each count's label drawn near its outer end. setPKData turns the
 * counts into label text, the split point, gradient shaders and clip bounds, then invalidates.
 * onSizeChanged stores the view size and calls setPKData again with the saved counts, so the split
 * matches the real width whenever it changes. onDraw only paints the state those two methods left
 * behind and draws nothing until a non-zero size has arrived.
 */
package com.baijiayun.liveuibase.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.liveuibase.R

class PKView : View {
    private lateinit var paint: Paint
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    /**
     * Both shaders stay null until the first setPKData call, and onDraw skips any half whose
     * shader is still null.
     */
    private var leftShader: LinearGradient? = null
    private var rightShader: LinearGradient? = null

    /**
     * -1 means no data has been set yet. onSizeChanged redraws the split with these counts for the
     * new size.
     */
    private var leftVoteCount = -1
    private var rightVoteCount = -1

    private val leftRect = RectF()
    private val rightRect = RectF()
    /**
     * These keep each half's bounds from before the seam extension in setPKData, so clipping to
     * them cuts off the extended rounded ends.
     */
    private var leftClipRectF = RectF()
    private var rightClipRectF = RectF()
    /**
     * Width kept at each end for a label, and also the smallest offset the split point may take in
     * setPKData.
     */
    private val textWidth = 45.getDp()
    private lateinit var textPaint: TextPaint
    private val textMarginStart = 8f.getDp()
    private val radiusCorner = 4f.getDp().toFloat()
    private var leftCountText = ""
    private var rightCountText = ""

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        paint = Paint()
        paint.isAntiAlias = true

        textPaint = TextPaint()
        textPaint.color = Color.WHITE
        textPaint.textSize = 14f.getDp()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Before the first layout pass the size is 0 and there is nothing to draw into.
        if (mWidth <= 0 || mHeight <= 0) return
        if (leftShader != null) {
            paint.shader = leftShader
            canvas.save()
            canvas.clipRect(leftClipRectF)
            canvas.drawRoundRect(leftRect, radiusCorner, radiusCorner, paint)
            canvas.restore()
        }
        if (rightShader != null) {
            paint.shader = rightShader
            canvas.save()
            canvas.clipRect(rightClipRectF)
            canvas.drawRoundRect(rightRect, radiusCorner, radiusCorner, paint)
            canvas.restore()
        }
        // The two lines below compute a baseline that centres the full font box, from top to
        // bottom, on the bar's vertical centre; fontMetrics.top is negative, so subtracting it
        // moves the baseline down.
        val maxHeight = textPaint.fontMetrics.bottom - textPaint.fontMetrics.top
        val textVerticalMargin = (leftRect.centerY() - maxHeight / 2) - textPaint.fontMetrics.top
        val rightTextWidth = textPaint.measureText(rightCountText)
        val leftTextWidth = textPaint.measureText(leftCountText)
        // A label that would overflow its reserved width is cut with an ellipsis at the end, so it
        // fits between textMarginStart and textWidth.
        if (leftTextWidth > textWidth - textMarginStart) {
            val ellipsisText = TextUtils.ellipsize(leftCountText, textPaint, textWidth - textMarginStart, TextUtils.TruncateAt.END).toString()
            canvas.drawText(ellipsisText, textMarginStart, textVerticalMargin, textPaint)
        } else {
            canvas.drawText(leftCountText, textMarginStart, textVerticalMargin, textPaint)
        }

        if (rightTextWidth > textWidth - textMarginStart) {
            val ellipsisText = TextUtils.ellipsize(rightCountText, textPaint, textWidth - textMarginStart, TextUtils.TruncateAt.END).toString()
            // The right label is right-aligned, so its x position is measured from the ellipsized
            // text rather than from the full string.
            canvas.drawText(ellipsisText, mWidth - textMarginStart - textPaint.measureText(ellipsisText), textVerticalMargin, textPaint)
        } else {
            canvas.drawText(rightCountText, mWidth - textMarginStart - rightTextWidth, textVerticalMargin, textPaint)
        }
    }

    /**
     * Only the vertical bounds are set here; the horizontal bounds depend on the counts and are
     * set in setPKData.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h

        // 计算矩形的上下边界
        leftRect.left = 0f
        leftRect.top = 0f
        leftRect.bottom = h.toFloat()

        rightRect.top = 0f
        rightRect.bottom = leftRect.bottom
        // An earlier setPKData call may have run while mWidth was 0 or another size. The split is
        // computed again with the real width.
        setPKData(leftVoteCount, rightVoteCount)
    }

    /**
     * Example with mWidth 400 and textWidth 90: counts 3 and 1 give leftPercent 0.75, so (0.75 *
     * 220).toInt() = 165 and leftRect.right = 255. Counts 0 and 5 give 0, which is raised to 90,
     * so the seam is at 180. Counts 5 and 0 give 220, so the seam is at 310.
     */
    fun setPKData(leftVoteCount: Int, rightVoteCount: Int) {
        leftCountText = context.getString(R.string.bjy_base_pk_vote_count, leftVoteCount)
        rightCountText = context.getString(R.string.bjy_base_pk_vote_count, rightVoteCount)
        this.leftVoteCount = leftVoteCount
        this.rightVoteCount = rightVoteCount
        // When no side has a positive count, including the initial -1 values, the seam goes to the
        // exact middle: 400 / 2 - 90 + 90 = 200.
        val leftRight = if (leftVoteCount <= 0 && rightVoteCount <= 0) {
            mWidth / 2 - textWidth
        } else {
            val leftPercent = leftVoteCount * 1.0f / (leftVoteCount + rightVoteCount)
            val leftRight = (leftPercent * (mWidth - textWidth * 2)).toInt()
            // Clamped so the left label area is never narrower than textWidth beyond its reserved
            // start.
            if (leftRight < textWidth) textWidth else leftRight
        }

        leftRect.right = (leftRight + textWidth).toFloat()
        rightRect.left = leftRect.right
        rightRect.right = mWidth.toFloat()
        // 计算颜色
        leftShader = LinearGradient(leftRect.left, leftRect.top, leftRect.right, leftRect.bottom, Color.parseColor("#FFAE38F6"),
                Color.parseColor("#FF1e5eff"), Shader.TileMode.CLAMP)
        rightShader = LinearGradient(rightRect.left, rightRect.top, rightRect.right, rightRect.bottom, Color.parseColor("#FFF7CA63"),
                Color.parseColor("#FFEA4874"), Shader.TileMode.CLAMP)
        leftClipRectF.set(leftRect.left, leftRect.top, leftRect.right, leftRect.bottom)
        rightClipRectF.set(rightRect.left, rightRect.top, rightRect.right, rightRect.bottom)

        // 处理圆角问题，左矩形的右边和右矩形的左边各延伸一个圆角的宽度，延伸部分由裁剪区域裁掉，相接处不显示圆角
        leftRect.right += radiusCorner
        rightRect.left -= radiusCorner
        // Shaders and rectangles are replaced on every call, so onDraw always reads a consistent
        // set.
        invalidate()
    }
}
