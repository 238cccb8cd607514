/*
 * Builds a tinted heart image and shows it as this view's drawable. Two drawables, a border and an
 * inner heart, are decoded into bitmaps that every TCHeartView shares through the companion, and
 * each bitmap is keyed by the resource id it came from. Each colour change draws the border into a
 * new ARGB bitmap, then draws the heart centred over it through a colour filter. The Paint and
 * Canvas are also shared, and createHeart changes their filter and target, so overlapping calls
 * from different threads would interfere. setColorAndDrawables switches resources before tinting.
 */
package com.baijiayun.liveuibase.liveshow.like

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView

import com.baijiayun.liveuibase.R

@SuppressLint("AppCompatCustomView")
class TCHeartView : ImageView {
    /**
     * Resource ids for the inner heart and the border. These defaults stay until
     * setColorAndDrawables replaces them.
     */
    private var mHeartResId: Int = R.drawable.bjy_base_ic_heart1
    private var mHeartBorderResId: Int = R.drawable.bjy_base_ic_heart2

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    companion object {
        // Cache shared by all instances. The bitmaps start null and the ids start at 0, so the
        // first createHeart decodes both.
        private var sHeart: Bitmap? = null
        private var sHeartBorder: Bitmap? = null
        private var sHeartCachedResId: Int = 0
        private var sHeartBorderCachedResId: Int = 0
        private val sPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        private val sCanvas: Canvas = Canvas()
        private const val TAG = "TCHeartView"
        // Returns null instead of throwing when the bitmap cannot be allocated. createHeart then
        // returns null as well.
        private fun createBitmapSafely(width: Int, height: Int): Bitmap? {
            try {
                return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
            return null
        }
    }

    private fun createHeart(color: Int): Bitmap? {
        // Decodes again only when nothing is cached or this view wants a different resource than
        // the cached one, for example after another view switched ids.
        if (sHeart == null || sHeartCachedResId != mHeartResId) {
            sHeart = BitmapFactory.decodeResource(this.resources, mHeartResId)
            sHeartCachedResId = mHeartResId
        }
        if (sHeartBorder == null || sHeartBorderCachedResId != mHeartBorderResId) {
            sHeartBorder = BitmapFactory.decodeResource(this.resources, mHeartBorderResId)
            sHeartBorderCachedResId = mHeartBorderResId
        }
        val heart = sHeart
        val heartBorder = sHeartBorder!!
        // The output takes the border's size, so the heart is drawn inside it.
        val dest = createBitmapSafely(heartBorder.width, heartBorder.height) ?: return null
        sCanvas.setBitmap(dest)
        val paint: Paint = sPaint
        sCanvas.drawBitmap(heartBorder, 0.0f, 0.0f, paint)
        // Only the heart is filtered. The border was drawn first, without a filter. SRC_ATOP tints
        // the heart's visible pixels with the colour and keeps its alpha.
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        // Centring offsets: a 100x100 border with an 80x80 heart gives x = y = 10.
        val x = (heartBorder.width - heart!!.width) / 2.0f
        val y = (heartBorder.height - heart.height) / 2.0f
        Log.d(TAG, "x:$x,y:$y")
        sCanvas.drawBitmap(heart, x, y, paint)
        // Clears the filter and detaches dest so the shared Paint and Canvas carry no state into
        // the next call.
        paint.colorFilter = null
        sCanvas.setBitmap(null)
        return dest
    }

    fun setColor(color: Int) {
        // A new bitmap is built and decoded resources are checked on every call.
        this.setImageDrawable(BitmapDrawable(this.resources, createHeart(color)))
    }

    fun setColorAndDrawables(color: Int, heartResId: Int, heartBorderResId: Int) {
        // Drops the shared bitmaps when the ids change, which also forces other views to decode on
        // their next createHeart.
        if (heartResId != sHeartCachedResId) sHeart = null
        if (heartBorderResId != sHeartBorderCachedResId) sHeartBorder = null
        mHeartResId = heartResId
        mHeartBorderResId = heartBorderResId
        setColor(color)
    }

    /**
     * Shows a caller-supplied drawable as it is, with no tinting.
     */
    fun setDrawable(drawable: BitmapDrawable?) {
        this.setImageDrawable(drawable)
    }

}
