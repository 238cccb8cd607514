/*
 * Draws a square record button made of a stroked ring, a clockwise arc from the top showing
 * progress from 0 to 100, and a filled rounded square in the center. Colors and sizes are read
 * once, at construction, from XML attributes with fallbacks, into three paints that onDraw reuses.
 * Progress changes either directly through setProgress or through a ValueAnimator whose updates
 * also go through setProgress, so clamping and redraw happen in one place. Start, stop, reset and
 * detach each cancel a running animator before doing anything else.
 */
package com.dortemex.android.business.checkcar.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.lib.uikit.util.DensityUtils;

/**
 * 自定义视频录制按钮
 * 支持圆形边框和进度更新
 */
public class VideoRecordButton extends View {

    // 绘制相关
    private Paint circlePaint;           // 圆形画笔
    private Paint progressPaint;         // 进度画笔
    private Paint centerSquarePaint;     // 中心方块画笔
    private RectF arcBounds;        // 圆弧边界

    // 属性配置
    private int circleColor;             // 圆形边框颜色
    private int progressColor;           // 进度条颜色
    private int centerSquareColor;       // 中心方块颜色
    private float circleStrokeWidth;     // 圆形边框宽度
    private float progressStrokeWidth;   // 进度条宽度
    private float centerSquareSize;      // 中心方块尺寸
    private float centerSquareRadius;    // 中心方块圆角半径

    // 进度相关
    private float progress = 0f;         // 当前进度 (0-100)
    /**
     * At most one animator exists: start replaces it and detach sets it to null, hence the null
     * checks before every use.
     */
    private ValueAnimator progressAnimator; // 进度动画

    public VideoRecordButton(Context context) {
        this(context, null);
    }

    public VideoRecordButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the paints exist before any measure or draw. With the
        // one-argument constructor attrs is null and each value takes its fallback below.
        initAttributes(context, attrs);
    }

    /**
     * 初始化属性配置
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoRecordButton);

        circleColor = typedArray.getColor(R.styleable.VideoRecordButton_circleColor, 0xFF9E9E9E);
        progressColor = typedArray.getColor(R.styleable.VideoRecordButton_progressColor, 0xFFFF4D4D);
        centerSquareColor = typedArray.getColor(R.styleable.VideoRecordButton_centerSquareColor, 0xFFFF4D4D);
        circleStrokeWidth = typedArray.getDimension(R.styleable.VideoRecordButton_circleStrokeWidth, DensityUtils.dp2px(3f));
        progressStrokeWidth = typedArray.getDimension(R.styleable.VideoRecordButton_progressStrokeWidth, DensityUtils.dp2px(3f));
        centerSquareSize = typedArray.getDimension(R.styleable.VideoRecordButton_centerSquareSize, DensityUtils.dp2px(28f));
        centerSquareRadius = typedArray.getDimension(R.styleable.VideoRecordButton_centerSquareRadius, DensityUtils.dp2px(4f));

        typedArray.recycle();

        // 初始化画笔
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleStrokeWidth);
        circlePaint.setColor(circleColor);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setColor(progressColor);
        // Round caps extend each end of the arc past the sweep by half the stroke width.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        centerSquarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerSquarePaint.setStyle(Paint.Style.FILL);
        centerSquarePaint.setColor(centerSquareColor);

        arcBounds = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the parent measures, the smaller side is used for both, so 300x200 becomes 200x200
        // and the view is always square.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int diameter = Math.min(width, height);
        setMeasuredDimension(diameter, diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        float centerX = width / 2f;
        float centerY = height / 2f;

        // 计算圆形半径
        float circleRadius = Math.min(width, height) / 2f - Math.max(circleStrokeWidth, progressStrokeWidth) / 2f;

        // 绘制外圆
        canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);

        // 绘制进度弧
        if (progress > 0) {
            arcBounds.set(
                    centerX - circleRadius,
                    centerY - circleRadius,
                    centerX + circleRadius,
                    centerY + circleRadius
            );

            // 从顶部开始绘制，顺时针
            float sweepAngle = progress * 360f / 100f;
            // Angles start at three o'clock and grow clockwise, hence -90 for the top; useCenter
            // false strokes only the rim.
            canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
        }

        // 绘制中心方块
        float squareHalfSize = centerSquareSize / 2f;
        RectF squareRect = new RectF(
                centerX - squareHalfSize,
                centerY - squareHalfSize,
                centerX + squareHalfSize,
                centerY + squareHalfSize
        );
        canvas.drawRoundRect(squareRect, centerSquareRadius, centerSquareRadius, centerSquarePaint);
    }

    /**
     * 设置进度
     *
     * @param progress 进度值 (0-100)
     */
    public void setProgress(float progress) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0; invalidate then schedules onDraw
        // with the new sweep.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * 开始进度动画
     *
     * @param durationMs 动画时长（毫秒）
     */
    public void startProgressAnimation(long durationMs) {
        // Cancelling first keeps two animators from writing progress at once.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }

        // Always runs from 0 to 100 whatever the current progress, so a restart jumps the arc back
        // to empty.
        progressAnimator = ValueAnimator.ofFloat(0f, 100f);
        progressAnimator.setDuration(durationMs);
        progressAnimator.addUpdateListener(animation -> onProgressAnimationUpdate(animation));
        progressAnimator.start();
    }

    /**
     * 停止进度动画并重置
     */
    public void resetProgress() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        // Cancel leaves progress at its last animated value, so it is set to 0 here to clear the
        // arc.
        setProgress(0);
    }

    /**
     * 停止进度动画
     */
    public void stopProgressAnimation() {
        // Unlike resetProgress, progress stays where the animation stopped, so the partial arc
        // remains.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    /**
     * 获取当前进度
     */
    public float getProgress() {
        return progress;
    }

    /**
     * 设置按钮颜色
     */
    public void setCircleColor(int color) {
        this.circleColor = color;
        // onDraw uses the paint, not the field, so the paint must change for the new color to
        // show.
        circlePaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        progressPaint.setColor(color);
        invalidate();
    }

    public void setCenterSquareColor(int color) {
        this.centerSquareColor = color;
        centerSquarePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 清理动画
        if (progressAnimator != null) {
            // Cancelled and dropped so that no update reaches setProgress on a detached view; a
            // later start builds a new animator.
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * 更新进度动画回调
     */
    private void onProgressAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        setProgress(value);
    }

}
