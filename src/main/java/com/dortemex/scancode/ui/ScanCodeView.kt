/*
 * Draws a full-screen scanning overlay: a dimmed mask with a square hole, the viewfinder frame and
 * corners, a moving scan line, a success or error outline and a fading focus circle, with four
 * buttons and an auto-hiding status label on top. Size changes and setConfig run updateLayout,
 * which computes frameRect from the view size and viewfinder fraction and points ScanAnimator at
 * it. onDraw then reads frameRect, state and the animator's progress values. Public methods change
 * state or show messages, and button clicks are forwarded to the OnScanListener if one is set.
 */
package com.dortemex.scancode.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.dortemex.scancode.ui.animation.ScanAnimator
import com.dortemex.scancode.ui.config.ScanUIConfig
import feedback.FeedbackHelper

/**
 * 扫码UI视图
 */
public class ScanCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Replaced only by setConfig, which also refreshes button visibility, layout and drawing.
     */
    private var config: ScanUIConfig = ScanUIConfig()
    /**
     * Drives what onDraw paints: the scan line only in SCANNING, and the coloured outline only in
     * SUCCESS or ERROR.
     */
    private var state: ScanState = ScanState.IDLE
    private var listener: OnScanListener? = null

    // 绘制相关
    private val paint = Paint(Paint. ANTI_ALIAS_FLAG)
    /**
     * Reused on every drawMask call, so it is reset there before new rectangles are added.
     */
    private val path = Path()
    private val animator = ScanAnimator(this)
    private val feedbackHelper = FeedbackHelper(context)

    // UI尺寸
    private var frameRect: RectF? = null
    /**
     * Non-null only while a focus animation runs; the animation's end callback sets it back to
     * null.
     */
    private var focusPoint: PointF? = null

    // 按钮组件
    private lateinit var backButton: Button
    private lateinit var flashlightButton: Button
    private lateinit var albumButton: Button
    private lateinit var manualInputButton: Button
    private lateinit var statusLabel: TextView
    /**
     * Stored once, so the same instance can be removed before each new post and on detach.
     */
    private val hideStatusRunnable = Runnable { hideStatusMessage() }

    init {
        // A ViewGroup skips onDraw by default; without this none of the overlay would be painted.
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        createUI()
    }

    /**
     * 创建UI
     */
    private fun createUI() {
        // 获取状态栏高度
        var statusBarHeight = 0
        // Returns 0 when the platform has no such dimension, leaving statusBarHeight at 0 and the
        // top margin at 20 px.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = context. resources.getDimensionPixelSize(resourceId)
        }

        // 返回按钮
        backButton = Button(context).apply {
            id = View.generateViewId()
            text = "返回"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#80000000"))
            textSize = 14f
            setPadding(20, 10, 20, 10)
            minWidth = 0
            minHeight = 0
        }
        val backParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_START)
            // Puts the top buttons below the status bar, plus 20 px; the flashlight button copies
            // this value.
            topMargin = statusBarHeight + 20
            marginStart = 50
        }
        backButton.layoutParams = backParams
        backButton.setOnClickListener {
            listener?.onCancelClick()
        }
        addView(backButton)

        // 手电筒按钮
        flashlightButton = Button(context). apply {
            id = View.generateViewId()
            text = "手电筒"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#80000000"))
            textSize = 14f
            setPadding(20, 10, 20, 10)
            minWidth = 0
            minHeight = 0
        }
        val flashlightParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_END)
            topMargin = backParams.topMargin
            marginEnd = 50
        }
        flashlightButton.layoutParams = flashlightParams
        flashlightButton.setOnClickListener {
            // The on/off state lives only in the button text, so updateFlashlightButtonState must
            // keep that text in step with the real torch.
            val isOn = flashlightButton.text == "关闭手电筒"
            flashlightButton.text = if (isOn) "手电筒" else "关闭手电筒"
            // Reports the new state, the opposite of the state read before the text was swapped.
            listener?.onFlashlightToggle(!isOn)
        }
        addView(flashlightButton)

        // 相册按钮
        albumButton = Button(context).apply {
            id = View.generateViewId()
            text = "相册"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#80000000"))
            textSize = 14f
            setPadding(20, 10, 20, 10)
            minWidth = 0
            minHeight = 0
        }
        val albumParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams. WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_BOTTOM)
            addRule(ALIGN_PARENT_START)
            bottomMargin = 50
            marginStart = 50
        }
        albumButton.layoutParams = albumParams
        albumButton.setOnClickListener {
            listener?.onAlbumClick()
        }
        addView(albumButton)

        // 手动输入按钮
        manualInputButton = Button(context).apply {
            id = View.generateViewId()
            text = "手动输入"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#80000000"))
            textSize = 14f
            setPadding(20, 10, 20, 10)
            minWidth = 0
            minHeight = 0
        }
        val manualParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_BOTTOM)
            addRule(ALIGN_PARENT_END)
            bottomMargin = 50
            marginEnd = 50
        }
        manualInputButton.layoutParams = manualParams
        manualInputButton.setOnClickListener {
            listener?.onManualInputClick()
        }
        addView(manualInputButton)

        // 状态标签
        statusLabel = TextView(context).apply {
            id = View.generateViewId()
            setTextColor(Color.WHITE)
            textSize = 14f
            gravity = Gravity.CENTER
            setPadding(20, 15, 20, 15)
            // A GradientDrawable is used so showStatusMessage can recolour it while keeping the
            // rounded corners.
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#B3000000"))
                cornerRadius = dpToPx(8f, context)
            }
            visibility = View.GONE
        }
        // Fixed width of 320 dp; the vertical position is set later by updateLayout through
        // topMargin.
        val labelParams = LayoutParams(
            dpToPxInt(320, context),
            LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(CENTER_HORIZONTAL)
        }
        statusLabel. layoutParams = labelParams
        addView(statusLabel)
    }

    /**
     * dp转px
     */
    private fun dpToPx(dp: Float, context: Context): Float {
        return TypedValue.applyDimension(
            TypedValue. COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )
    }

    /**
     * The result is truncated, e.g. 20 dp at density 2.625 gives 52.5, which becomes 52 px.
     */
    private fun dpToPxInt(dp: Int, context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue. COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    // ==================== 绘制方法 ====================

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制遮罩
        drawMask(canvas)

        // 绘制取景框
        if (config. showViewfinder) {
            drawViewfinder(canvas)
        }

        // 绘制扫描线
        if (config.showScanLine && state == ScanState.SCANNING) {
            drawScanLine(canvas)
        }

        // 绘制状态灯
        if (config. showStatusLight) {
            drawStatusLight(canvas)
        }

        // 绘制聚焦效果
        focusPoint?.let { drawFocusCircle(canvas, it) }
    }

    /**
     * 绘制遮罩
     */
    private fun drawMask(canvas: Canvas) {
        // Before the first layout there is no frame, so the whole view is dimmed and nothing else
        // is cut out.
        val rect = frameRect ?: run {
            paint. color = Color.parseColor("#80000000")
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
            return
        }

        // The path field is reused, so without reset the rectangles would pile up across frames.
        path.reset()
        path. addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction. CW)
        // The opposite winding of the inner rectangle makes it a hole under the default winding
        // fill rule, so the frame area stays undimmed.
        path.addRect(rect, Path.Direction.CCW)

        paint.color = Color.parseColor("#80000000")
        paint.style = Paint.Style.FILL
        // The paint is shared by every draw step, so style and transfer mode are set again here,
        // not assumed from a previous step.
        paint.xfermode = null

        canvas.drawPath(path, paint)
    }

    /**
     * 绘制取景框
     */
    private fun drawViewfinder(canvas: Canvas) {
        val rect = frameRect ?: return

        // Colour, style and stroke width are set every time because drawCorners and other steps
        // leave the shared paint changed.
        paint.color = config. viewfinderConfig.frameColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = config.viewfinderConfig.frameWidth

        canvas.drawRect(rect, paint)

        // 四角
        drawCorners(canvas, rect)
    }

    /**
     * 绘制四角
     */
    private fun drawCorners(canvas: Canvas, rect: RectF) {
        val vfConfig = config. viewfinderConfig
        paint.color = vfConfig.cornerColor
        paint.style = Paint.Style.STROKE
        paint. strokeWidth = vfConfig.cornerWidth

        val length = vfConfig. cornerLength

        // 左上
        canvas.drawLine(rect.left, rect.top + length, rect.left, rect.top, paint)
        canvas.drawLine(rect.left, rect.top, rect.left + length, rect.top, paint)

        // 右上
        canvas.drawLine(rect.right - length, rect.top, rect.right, rect.top, paint)
        canvas.drawLine(rect.right, rect.top, rect.right, rect. top + length, paint)

        // 左下
        canvas.drawLine(rect.left, rect.bottom - length, rect.left, rect.bottom, paint)
        canvas.drawLine(rect.left, rect.bottom, rect.left + length, rect.bottom, paint)

        // 右下
        canvas.drawLine(rect.right - length, rect.bottom, rect.right, rect.bottom, paint)
        canvas. drawLine(rect.right, rect.bottom - length, rect.right, rect.bottom, paint)
    }

    /**
     * 绘制扫描线
     */
    private fun drawScanLine(canvas: Canvas) {
        val rect = frameRect ?: return

        paint.color = config. animationConfig.scanLineColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f

        // scanLineProgress is used directly as the y coordinate in view pixels, so it must stay
        // inside the frame rectangle the animator was given.
        canvas. drawLine(rect.left, animator.scanLineProgress, rect.right, animator.scanLineProgress, paint)
    }

    /**
     * 绘制状态灯
     */
    private fun drawStatusLight(canvas: Canvas) {
        val rect = frameRect ?: return

        // The outline is drawn over the viewfinder frame with a 4 px stroke; IDLE and SCANNING
        // draw nothing here.
        when (state) {
            ScanState.SUCCESS -> {
                paint.color = Color.GREEN
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = 4f
                canvas.drawRect(rect, paint)
            }
            ScanState.ERROR -> {
                paint.color = Color.RED
                paint.style = Paint.Style.STROKE
                paint. strokeWidth = 4f
                canvas.drawRect(rect, paint)
            }
            else -> {}
        }
    }

    /**
     * 绘制聚焦圆圈
     */
    private fun drawFocusCircle(canvas: Canvas, center: PointF) {
        // As the animator's progress runs from 0 to 1, radius and opacity shrink together. For
        // example, 0.25 gives a factor of 0.75, a radius of 37.5 px and an alpha of 191.
        val progress = 1f - animator.focusAnimationProgress
        val scale = progress

        paint.color = config. viewfinderConfig.frameColor
        paint. style = Paint.Style. STROKE
        paint.strokeWidth = 3f
        // Setting alpha after color gives the fade. Later steps that set paint.color replace this
        // alpha again.
        paint. alpha = (progress * 255).toInt()

        canvas.drawCircle(center.x, center.y, 50f * scale, paint)
    }

    // ==================== 公共方法 ====================

    /**
     * 设置配置
     */
    public fun setConfig(config: ScanUIConfig) {
        // If this runs before the view has a size, updateLayout sees zero width and height and
        // builds an empty frame at the origin until onSizeChanged runs.
        this.config = config
        updateButtonVisibility()
        updateLayout()
        invalidate()
    }

    /**
     * 设置监听器
     */
    public fun setOnScanListener(listener: OnScanListener) {
        this. listener = listener
    }

    /**
     * 更新扫描状态
     */
    public fun updateScanState(isScanning: Boolean) {
        // Any earlier SUCCESS or ERROR state is replaced, so its outline disappears on the next
        // draw.
        state = if (isScanning) ScanState.SCANNING else ScanState.IDLE

        if (isScanning) {
            animator. startScanLineAnimation()
        } else {
            animator.stopScanLineAnimation()
        }

        invalidate()
    }

    /**
     * 显示聚焦效果
     */
    public fun showFocusEffect(x: Float, y: Float) {
        // With focus animation disabled the call does nothing, and focusPoint stays as it was.
        if (config.animationConfig.enableFocusAnimation) {
            focusPoint = PointF(x, y)
            // The completion callback clears the point and redraws so the circle is removed after
            // the animation.
            animator.initFocusAnimation(config.animationConfig) {
                focusPoint = null
                invalidate()
            }
            animator.startFocusAnimation()
        }
    }

    /**
     * 显示成功状态
     */
    public fun showSuccess(code: String, codeType: String) {
        // Leaving SCANNING also stops onDraw from painting the scan line.
        state = ScanState. SUCCESS

        // 马达震动
        if (config.feedbackConfig.enableVibrate) {
            feedbackHelper.doVibrate(config.feedbackConfig)
        }

        // 蜂鸣
        if (config.feedbackConfig. enableBeep) {
            feedbackHelper.playBeep(config. feedbackConfig)
        }

        val message = "✅ 扫码成功\n📱 内容: $code\n🔍 类型: $codeType"
        // The text reaches the user through the shared label and disappears after the 3000 ms
        // timer.
        showStatusMessage(message, Color.parseColor("#B332CD32"))

        invalidate()
    }

    /**
     * 显示错误
     */
    public fun showError(errorMessage: String) {
        state = ScanState.ERROR
        showStatusMessage(
            "❌ 扫码失败\n⚠️ 失败原因: $errorMessage\n💡 请调整角度或距离后重试",
            Color.parseColor("#B3FF0000")
        )
        invalidate()
    }

    /**
     * 显示处理中
     */
    public fun showProcessing() {
        // The state is left unchanged, so the scan line keeps drawing while this message shows.
        showStatusMessage("🔄 正在识别中...\n请保持二维码在取景框内", Color.parseColor("#B30000FF"))
    }

    /**
     * 隐藏状态消息
     */
    public fun hideStatusMessage() {
        // Also run by hideStatusRunnable when the auto-hide delay ends.
        statusLabel.visibility = View.GONE
    }

    /**
     * 显示相册错误
     */
    public fun showAlbumError(errorMessage: String) {
        showStatusMessage(
            "📷 相册识别失败\n⚠️ 失败原因: $errorMessage\n💡 请继续扫码或重新选择图片",
            Color.parseColor("#B3FF0000")
        )
    }

    /**
     * 更新手电筒按钮状态
     */
    public fun updateFlashlightButtonState(isOn: Boolean) {
        flashlightButton.text = if (isOn) "关闭手电筒" else "手电筒"
    }

    /**
     * 显示状态消息
     */
    public fun showStatusMessage(message: String, backgroundColor: Int = Color.parseColor("#B3000000")) {
        statusLabel. text = message
        // The safe cast only fails if the label's background has been replaced; in that case the
        // text still shows with the old background.
        val bg = statusLabel.background as? android.graphics.drawable. GradientDrawable
        bg?.setColor(backgroundColor)
        statusLabel.visibility = View.VISIBLE

        // 自动隐藏
        removeCallbacks(hideStatusRunnable)
        postDelayed(hideStatusRunnable, 3000)
    }

    /**
     * 更新按钮可见性
     */
    private fun updateButtonVisibility() {
        flashlightButton.visibility = if (config.showFlashlightButton) View.VISIBLE else View. GONE
        albumButton.visibility = if (config.showAlbumButton) View. VISIBLE else View.GONE
        manualInputButton.visibility = if (config.showManualInputButton) View. VISIBLE else View.GONE
    }

    /**
     * 更新布局
     */
    private fun updateLayout() {
        // These locals hide the view's width and height properties for the rest of the method.
        val width = width.toFloat()
        val height = height.toFloat()
        val centerX = width / 2f
        val centerY = height / 2f

        // 计算取景框大小
        val frameSize = Math.min(width, height) * config.viewfinderConfig.frameSize
        val frameHalf = frameSize / 2

        frameRect = RectF(
            centerX - frameHalf,
            centerY - frameHalf,
            centerX + frameHalf,
            centerY + frameHalf
        )

        // 初始化动画
        frameRect?.let { rect ->
            animator.initScanLineAnimation(config.animationConfig, rect)
            // The animation is set up again for the new rectangle and restarted only when a scan
            // is in progress.
            if (state == ScanState.SCANNING) {
                animator.startScanLineAnimation()
            }
        }

        // 更新标签位置
        val labelTop = (frameRect?.bottom ?: centerY) + dpToPxInt(20, context)
        val safeBottom = height - dpToPxInt(50, context)
        val finalTop = labelTop. toFloat().coerceAtMost(safeBottom - dpToPxInt(20, context)).toInt()

        (statusLabel.layoutParams as? LayoutParams)?.let { params ->
            params.topMargin = finalTop
            // Setting the params again makes the new margin take effect in the next layout pass.
            statusLabel.layoutParams = params
        }
    }

    /**
     * This is the first point with a real size, so frameRect and the label position are computed
     * here.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super. onSizeChanged(w, h, oldw, oldh)
        updateLayout()
    }

    override fun onDetachedFromWindow() {
        // Releases the animator and feedback helper and drops the pending hide, so nothing touches
        // the detached view.
        super.onDetachedFromWindow()
        animator.release()
        feedbackHelper. release()
        removeCallbacks(hideStatusRunnable)
    }

    // ==================== 内部类 ====================

    /**
     * 扫码监听接口
     */
    public interface OnScanListener {
        /**
         * Each callback is invoked only from its button's click handler, and only when a listener
         * is set.
         */
        public fun onCancelClick()
        public fun onFlashlightToggle(isOn: Boolean)
        public fun onAlbumClick()
        public fun onManualInputClick()
    }

    /**
     * 状态
     */
    public enum class ScanState {
        /**
         * IDLE is the starting state and the one that updateScanState(false) restores.
         */
        IDLE,
        SCANNING,
        SUCCESS,
        ERROR
    }
}
