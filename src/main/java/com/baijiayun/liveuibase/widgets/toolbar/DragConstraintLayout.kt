/*
 * A ConstraintLayout that moves itself as the user drags across it, doing the work inside touch
 * interception so its children still get the events. Bounds come from the display size, or from
 * the parent's measured size at each press when BJYUserParentContainer is set. Each press resets
 * the pointer anchor and the hasMove flag. Moves relayout the view clamped to those bounds and
 * copy the position into its margins. The release is intercepted only after a drag.
 */
package com.baijiayun.liveuibase.widgets.toolbar

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.baijiayun.liveuibase.R

/**
 * 自定义 ViewGroup 实现拖动
 */

@Suppress("DuplicatedCode")
class DragConstraintLayout : ConstraintLayout {


    /**
     * Clamping bounds in pixels; in portrait the height excludes the status bar.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    private var statusBarHeight = 0

    private var lastX = 0
    private var lastY = 0
    private var dx = 0
    private var dy = 0

    /**
     * Pixel distance the clamped position must differ from the current one before the first
     * relayout of a gesture.
     */
    private val threshold = 50
    private var hasMove = false
    private var useParentContainer = false

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        attrs?.apply {
            val array = context.obtainStyledAttributes(attrs, R.styleable.BJYDragLayout)
            useParentContainer = array.getBoolean(R.styleable.BJYDragLayout_BJYUserParentContainer, false)
            array.recycle()
        }
        initScreenParam(context)
    }

    /**
     * Only left and top are compared. With left=100 and nl=130, top=200 and nt=210, max(30, 10) =
     * 30 is not above 50, so nothing moves until hasMove is set.
     */
    private fun checkNeedLayout(nl: Int, nt: Int, nr: Int, nb: Int): Boolean {
        return Math.max(Math.abs(left - nl), Math.abs(top - nt)) > threshold || hasMove
    }

    private fun initScreenParam(context: Context) {
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels
        // If the status_bar_height dimen is not found, statusBarHeight keeps its last value (0 at
        // first).
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenHeight -= statusBarHeight
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        initScreenParam(context)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        ev.apply {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    hasMove = false
                    lastX = rawX.toInt()
                    lastY = rawY.toInt()
                    // The parent's size is re-read on every press, which overrides the display
                    // bounds until the next configuration change.
                    if(useParentContainer&&parent is ViewGroup){
                        val parentGroup = parent as ViewGroup
                        screenWidth = parentGroup.measuredWidth
                        screenHeight = parentGroup.measuredHeight
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // lastX and lastY only advance after a relayout, so the deltas keep growing
                    // across small moves until the threshold is passed.
                    dx = rawX.toInt() - lastX
                    dy = rawY.toInt() - lastY

                    var l = left + dx
                    var t = top + dy
                    var r = right + dx
                    var b = bottom + dy
                    // The near edge is clamped before the far edge. If the view is larger than the
                    // bounds, the far edge wins and l or t goes negative.
                    if (l < 0) {
                        l = 0
                        r = 0 + width
                    }
                    if (r > screenWidth) {
                        l = screenWidth - width
                        r = screenWidth
                    }
                    if (t < 0) {
                        t = 0
                        b = 0 + height
                    }
                    if (b > screenHeight) {
                        t = screenHeight - height
                        b = screenHeight
                    }
                    if (checkNeedLayout(l, t, r, b)) {
                        layout(l, t, r, b)
                        // The margins mirror the position that layout() applied, so the layout
                        // params match where the view now sits.
                        if (layoutParams is MarginLayoutParams) {
                            (layoutParams as MarginLayoutParams).apply {
                                leftMargin = l
                                topMargin = t
                                rightMargin = screenWidth - r
                                bottomMargin = screenHeight - b
                            }
                        }
                        lastX = rawX.toInt()
                        lastY = rawY.toInt()
                        hasMove = true
                    }
                }
                // Returning true after a drag intercepts the release, so children get
                // ACTION_CANCEL instead of a click. MOVE events fall through and are never
                // intercepted.
                MotionEvent.ACTION_UP -> {
                    return hasMove
                }
                else -> return super.onInterceptTouchEvent(ev)
            }
        }


        return super.onInterceptTouchEvent(ev)
    }

}
