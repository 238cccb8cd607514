/*
 * A seek bar that, when enabled, draws its own track and thumb and prints the current progress
 * number in a band above the thumb; when disabled, it falls back to normal drawing. onMeasure and
 * onDraw both measure the progress text into the shared textRect, and the track, thumb and text
 * are all placed below or inside a band of that text's height. drawText reads the thumb bounds
 * that drawThumb has just set, so the draw order matters. The text size is kept between 30px and
 * four sevenths of the thumb width.
 */
package com.baijiayun.liveuibase.widgets.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.R
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

class IndicatorSeekBar : AppCompatSeekBar {
    /**
     * Starting size, replaced in init by the clamped attribute value.
     */
    private var textSizePx = 30f
    private var minWidthF = 0f
    private var maxWidthF = 0f
    private var minHeightF = 0f
    private var maxHeightF = 0f
    private val minTextSizePx = 30f
    /**
     * Upper limit for the text size, recomputed from the thumb width in setTextSize and drawText.
     */
    private var maxTextSizePx = 100f
    private var progressText: String = "0"

    /**
     * Holds the bounds of the progress text, which give the height of the band above the track.
     * drawText then moves it horizontally over the thumb.
     */
    private val textRect = Rect()
    /**
     * Created on first use, after init has set textSizePx, so it starts with the size from the
     * attribute.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(context, R.color.bjy_live_product_blue)
            textSize = textSizePx
            isFakeBoldText = true
            isAntiAlias = true
        }
    }

    fun setMaxHeightF(maxHeightF: Float) {
        this.maxHeightF = maxHeightF
    }

    fun setMinHeightF(minHeightF: Float) {
        this.minHeightF = minHeightF
    }

    fun setTextSize(size: Float) {
        // For example, a thumb 70px wide gives a limit of 40px.
        maxTextSizePx = (thumb.bounds.width() / 7.0f) * 4
        // For example, with a limit of 40 a request for 120px becomes 40. With a 35px thumb the
        // limit is 20, so the 30px minimum wins.
        textSizePx = minTextSizePx.coerceAtLeast(
                (DisplayUtils.sp2px(context, size) * 1.0f).coerceAtMost(maxTextSizePx))
        paint.textSize = textSizePx
        requestLayout()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar)
        // These fall back to 24px and 48px when the layout sets no value.
        minWidthF = array.getDimensionPixelSize(R.styleable.IndicatorSeekBar_android_minWidth,
                24).toFloat()
        maxWidthF = array.getDimensionPixelSize(R.styleable.IndicatorSeekBar_android_maxWidth,
                48).toFloat()
        minHeightF = array.getDimensionPixelSize(R.styleable.IndicatorSeekBar_android_minHeight,
                24).toFloat()
        maxHeightF = array.getDimensionPixelSize(R.styleable.IndicatorSeekBar_android_maxHeight,
                48).toFloat()
        // At this point maxTextSizePx is still 100, so the attribute is kept within 30 to 100.
        textSizePx = minTextSizePx.coerceAtLeast(
                array.getDimension(R.styleable.IndicatorSeekBar_progress_text_size, 30f).coerceAtMost(maxTextSizePx))
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        if (isEnabled) {
            // The text is recomputed on each draw so that textRect matches the current value.
            progressText = progress.toString()
            paint.getTextBounds(progressText, 0, progressText.length, textRect)
            // The order is required because drawText centers on the thumb bounds that drawThumb
            // sets.
            drawTrack(canvas)
            drawThumb(canvas)
            drawText(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isEnabled) {
            val drawable = progressDrawable ?: indeterminateDrawable
            val thumbHeight = if (thumb == null) 0 else thumb.intrinsicHeight
            var width = 0
            var height = 0
            // The width is the drawable's intrinsic width clamped to minWidthF..maxWidthF. The
            // height is the larger of the thumb height and the clamped drawable height. For
            // example, intrinsic height 10 clamps to 24, and a 40px thumb makes it 40.
            drawable?.let {
                width = minWidthF.coerceAtLeast(
                        maxWidthF.coerceAtMost(1.0f * it.intrinsicWidth)).toInt()
                height =
                        thumbHeight.coerceAtLeast(
                                minHeightF.coerceAtLeast(
                                        maxHeightF.coerceAtMost(
                                                1.0f * it.intrinsicHeight)).toInt())
            }
            width += paddingLeft + paddingRight
            height += paddingTop + paddingBottom
            progressText = progress.toString()
            paint.getTextBounds(progressText, 0, progressText.length, textRect)
            // The text height is added so the number has room above the track.
            height += textRect.height()
            setMeasuredDimension(
                    resolveSizeAndState(width, widthMeasureSpec, 0),
                    resolveSizeAndState(height, heightMeasureSpec, 0))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun drawTrack(canvas: Canvas?) {
        if (canvas != null) {
            canvas.save()
            var drawable =
                    progressDrawable ?: indeterminateDrawable
            val thumb = thumb
            // The track height is limited to what remains after padding and the text band.
            val maxHeight = maxHeightF.toInt().coerceAtMost(
                    canvas.height - paddingTop - paddingBottom - textRect.height())
            val thumbHeight = thumb.intrinsicHeight
            val thumbWidth = thumb.intrinsicWidth

            var top = 0
            if (thumbHeight > maxHeight) {
                // When the thumb is taller, the track is centered within it. For example, thumb
                // 40, track 24 and text 20 give 8 + 20 = 28.
                top = (thumbHeight - maxHeight) / 2 + textRect.height()
            } else {
                top = textRect.height()
            }

            // The track starts half a thumb width inside the left padding.
            val left = paddingLeft + thumbWidth / 2
            val right = canvas.width - paddingLeft - paddingRight - thumbWidth
            drawable.setBounds(left, top, right + left, maxHeight + top)
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    private fun drawThumb(canvas: Canvas?) {
        if (canvas != null) {
            canvas.save()
            val thumb = thumb
            val maxHeight =
                    maxHeightF.toInt().coerceAtMost(
                            canvas.height - paddingTop - paddingBottom - textRect.height())
            val thumbHeight = thumb.intrinsicHeight
            // A shorter thumb is centered within the track height. A taller one starts right under
            // the text band.
            val top = if (thumbHeight > maxHeight) {
                textRect.height()
            } else {
                (maxHeight - thumbHeight) / 2 + textRect.height()
            }
            val mProgressPercentage = progress * 1.0f / max
            //计算thumb的位置
            val left = (canvas.width - paddingLeft - paddingRight) * mProgressPercentage + paddingLeft - thumb.intrinsicWidth * mProgressPercentage
            thumb.setBounds(left.toInt(), top, (left + thumb.intrinsicWidth).toInt(), (top + thumbHeight))
            thumb.draw(canvas)
            canvas.restore()
        }
    }

    private fun drawText(canvas: Canvas?) {
        canvas?.let {
            it.save()
            val thumb = thumb
            // textRect keeps its measured width but is centered on the thumb's horizontal center.
            val x = thumb.bounds.centerX()
            val halfWidth = textRect.width() / 2
            textRect.apply {
                left = x - halfWidth
                right = x + halfWidth
            }

            maxTextSizePx = (thumb.bounds.width() / 7.0f) * 4
            // The current text size is re-clamped to 30 up to the limit derived from the thumb.
            paint.textSize = minTextSizePx.coerceAtLeast(paint.textSize.coerceAtMost(maxTextSizePx))
            // The baseline sits at the text height, so the glyphs fill the band above the track.
            it.drawText(progressText,
                    textRect.left * 1.0f,
                    textRect.height() * 1.0f,
                    paint)
            it.restore()
        }
    }
}
