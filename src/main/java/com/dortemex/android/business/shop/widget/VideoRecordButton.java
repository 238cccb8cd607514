/*
 * Draws a circular record button with three parts: a stroked outer ring, a clockwise progress arc
 * over that ring starting at 12 o'clock, and a filled rounded square in the centre. Colours and
 * sizes come from the VideoRecordButton styleable, with fallbacks. The paints built in
 * initAttributes are what onDraw uses. Progress stays within 0–100: setProgress clamps it and
 * redraws, and a ValueAnimator can drive it from 0 to 100 over a given time. The view measures
 * itself square and cancels its animation when detached.
 */
package com.dortemex.android.business.shop.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.lib.uikit.util.DensityUtils;

/**
 * 视频录制按钮
 * 包含外层圆环、进度指示器、中心方框三个部分
 */
public class VideoRecordButton extends View {

    // 画笔
    private Paint circlePaint;          // 外层圆环画笔
    private Paint progressPaint;        // 进度指示器画笔
    private Paint centerSquarePaint;    // 中心方框画笔

    // 圆形路径
    private RectF progressRect;         // 进度弧形矩形

    // 尺寸属性
    private float circleStrokeWidth;    // 圆环线宽
    private float progressStrokeWidth;  // 进度指示器线宽
    private float centerSquareSize;     // 中心方框大小
    private float centerSquareRadius;   // 中心方框圆角半径

    // 颜色属性
    private int circleColor;            // 外层圆环颜色
    private int progressColor;          // 进度指示器颜色
    private int centerSquareColor;      // 中心方框颜色

    // 进度
    private float progress = 0f;        // 当前进度 (0-100)
    private ValueAnimator progressAnimator;

    public VideoRecordButton(Context context) {
        this(context, null);
    }

    public VideoRecordButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Any attribute that is not resolved falls back to the default given in its getter, and
        // the dp defaults are converted to pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoRecordButton);

        // 获取颜色属性（默认：灰色圆环，红色进度）
        circleColor = typedArray.getColor(R.styleable.VideoRecordButton_circleColor, 0xFF9e9e9e);
        progressColor = typedArray.getColor(R.styleable.VideoRecordButton_progressColor, 0xFFff4d4d);
        centerSquareColor = typedArray.getColor(R.styleable.VideoRecordButton_centerSquareColor, 0xFFff4d4d);

        // 获取尺寸属性
        circleStrokeWidth = typedArray.getDimension(R.styleable.VideoRecordButton_circleStrokeWidth,
                DensityUtils.dp2px(3f));
        progressStrokeWidth = typedArray.getDimension(R.styleable.VideoRecordButton_progressStrokeWidth,
                DensityUtils.dp2px(3f));
        centerSquareSize = typedArray.getDimension(R.styleable.VideoRecordButton_centerSquareSize,
                DensityUtils.dp2px(28f));
        centerSquareRadius = typedArray.getDimension(R.styleable.VideoRecordButton_centerSquareRadius,
                DensityUtils.dp2px(4f));

        // Recycled only after every value has been read, because the TypedArray must not be used
        // afterwards.
        typedArray.recycle();

        // 初始化畫筆
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleStrokeWidth);
        circlePaint.setColor(circleColor);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setColor(progressColor);
        // Round caps give the arc rounded ends, each reaching half the stroke width past the swept
        // angle.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        centerSquarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerSquarePaint.setStyle(Paint.Style.FILL);
        centerSquarePaint.setColor(centerSquareColor);

        // onDraw reuses this through set(), so drawing the arc does not allocate a rectangle each
        // frame.
        progressRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 保持正方形
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // Keeps the smaller measured side, so an 120×80 measurement becomes 80×80 and the ring
        // always fits.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        float centerX = width / 2f;
        float centerY = height / 2f;

        // 计算外圆半径（考虑最大线宽）
        float maxStrokeWidth = Math.max(circleStrokeWidth, progressStrokeWidth);
        // Strokes are centred on the path, so the radius is pulled in by half the thicker stroke
        // to keep both the ring and the arc inside the view; a 100px view with 9px and 6px strokes
        // gives 50 − 4.5 = 45.5.
        float outerRadius = Math.min(width, height) / 2f - maxStrokeWidth / 2f;

        // ==================== 绘制外层圆环 ====================
        canvas.drawCircle(centerX, centerY, outerRadius, circlePaint);

        // ==================== 绘制进度指示器 ====================
        if (progress > 0) {
            // The arc's bounding box is the same circle as the ring, so the arc lies exactly over
            // it.
            float left = centerX - outerRadius;
            float top = centerY - outerRadius;
            float right = centerX + outerRadius;
            float bottom = centerY + outerRadius;

            progressRect.set(left, top, right, bottom);

            // 从顶部开始绘制（-90度），顺时针方向
            float sweepAngle = progress * 360f / 100f;
            // Progress 25 sweeps 90°, from 12 o'clock to 3 o'clock, and 100 closes the full
            // circle.
            canvas.drawArc(progressRect, -90, sweepAngle, false, progressPaint);
        }

        // ==================== 绘制中心圆角矩形 ====================
        float halfSquare = centerSquareSize / 2f;
        // The square is centred on the view and sized only by centerSquareSize, without reference
        // to the ring radius.
        RectF squareRect = new RectF(
                centerX - halfSquare,
                centerY - halfSquare,
                centerX + halfSquare,
                centerY + halfSquare
        );
        canvas.drawRoundRect(squareRect, centerSquareRadius, centerSquareRadius, centerSquarePaint);
    }

    /**
     * 设置进度 (0-100)
     * @param progress 进度值 (0-100)
     */
    public void setProgress(float progress) {
        // Clamped to 0–100, so 150 draws as a full circle and −5 draws no arc.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * 获取当前进度
     * @return 当前进度 (0-100)
     */
    public float getProgress() {
        return progress;
    }

    /**
     * 开始进度动画
     * @param duration 动画时长（毫秒）
     */
    public void startProgressAnimation(long duration) {
        // Any running animation is cancelled first so two animators never write progress at once;
        // the new one always starts from 0, whatever the current progress.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(0, 100);
        progressAnimator.setDuration(duration);
        progressAnimator.addUpdateListener(animation -> {
            setProgress((Float) animation.getAnimatedValue());
        });
        progressAnimator.start();
    }

    /**
     * 停止进度动画
     */
    public void stopProgressAnimation() {
        // Cancelling leaves progress at its last animated value; resetProgress is what clears it.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    /**
     * 重置进度为0
     */
    public void resetProgress() {
        stopProgressAnimation();
        // Set directly after the animator is stopped, so no later frame can overwrite the 0.
        progress = 0;
        invalidate();
    }

    /**
     * 设置圆环颜色
     * @param color 颜色值
     */
    public void setCircleColor(int color) {
        this.circleColor = color;
        // onDraw reads the paint, not the field, so the paint must change for the new colour to
        // show; the other colour setters follow the same rule.
        circlePaint.setColor(color);
        invalidate();
    }

    /**
     * 设置进度颜色
     * @param color 颜色值
     */
    public void setProgressColor(int color) {
        this.progressColor = color;
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置中心方框颜色
     * @param color 颜色值
     */
    public void setCenterSquareColor(int color) {
        this.centerSquareColor = color;
        centerSquarePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 清理动画资源
        if (progressAnimator != null) {
            // Cancelling on detach stops frame updates to a view that is off screen, and nulling
            // the field means the next start builds a new animator.
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }
}
