/*
 * Fades out the top of a chat list. onDraw opens an offscreen layer covering the list before the
 * items are drawn. onDrawOver then paints a vertical gradient with DST_IN, so content keeps only
 * the gradient's alpha and the top itemHeight pixels fade to nothing, and then restores the layer.
 * onDraw and onDrawOver must run as a pair, since layerId carries the save count between them.
 * Each item also gets an 8dp bottom gap.
 */
package com.baijiayun.liveshow.ui.chat

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Xfermode
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.kt.getDp

class ChatItemDecoration(private val itemHeight: Float, val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {

    private var layerId = 0
    private val paint = Paint()
    private val xfermode: Xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    /**
     * Runs from transparent at y=0 to opaque at y=itemHeight.
     */
    private val linearGradient = LinearGradient(0f, 0f, 0f, itemHeight, intArrayOf(Color.TRANSPARENT, Color.BLACK), null, Shader.TileMode.CLAMP)


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = 8.getDp()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        layerId = c.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), paint, Canvas.ALL_SAVE_FLAG)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        paint.xfermode = xfermode
        paint.shader = linearGradient
        canvas.drawRect(0f, 0f, parent.right.toFloat(), itemHeight, paint)
        // Clearing the mode lets the next saveLayer in onDraw composite the layer normally.
        paint.xfermode = null
        canvas.restoreToCount(layerId)
    }
}
