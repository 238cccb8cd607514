/*
 * Shows an image cropped to fill the view, clipped to a circle unless asCircle is false, with an
 * optional stroke border drawn on top. The constructor reads the size type, shape, border color
 * and border width from XML once. onMeasure picks a square size, onSizeChanged derives radius from
 * the final size, and onDraw uses that radius to clip the image and place the border, so circle
 * drawing depends on a size change having happened first.
 */
package cn.DorteMex.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dortemex.android.lib.util.DensityUtils2;

import cn.DorteMex.designlibrary.R;

import org.jetbrains.annotations.NotNull;

public class THDesignAvatarView extends AppCompatImageView {

    private Path borderPath = new Path();
    private Paint borderPaint = null;
    private int borderColor = 0;
    private float borderWidth = 0;
    private boolean asCircle = true;
    private Path clipPath = new Path();
    /**
     * Half the smaller side, set in onSizeChanged only while asCircle is true; it stays zero until
     * the first size change, and onDraw skips the clip while it is zero.
     */
    private float radius = 0f;


    /**
     * Side length in dp that onMeasure uses when either dimension is not EXACTLY; it defaults to
     * SIZE_32.
     */
    @SizeType
    private int sizeType = 0;

    public THDesignAvatarView(@NonNull @NotNull Context context) {
        this(context, null);
    }

    public THDesignAvatarView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THDesignAvatarView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.THDesignAvatarView);
        sizeType = array.getInt(R.styleable.THDesignAvatarView_avatarSizeType, SizeType.SIZE_32);
        asCircle = array.getBoolean(R.styleable.THDesignAvatarView_asCircle, true);
        borderColor = array.getColor(R.styleable.THDesignAvatarView_borderColor, Color.TRANSPARENT);
        int def = DensityUtils2.dip2px(context, 0.5f);
        // When the attribute is absent, the width falls back to DensityUtils2.dip2px of 0.5.
        borderWidth = array.getDimension(R.styleable.THDesignAvatarView_borderWidth, def *1.0f);
        array.recycle();
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        // super has already read any XML image by this point, so the default avatar only fills a
        // view that has no image.
        if (getDrawable() == null) {
            setImageResource(R.drawable.icon_avatar_default);
        }
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        updatePaint();
    }

    private void updatePaint() {
        if (borderPaint == null) {
            return;
        }
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (asCircle && radius > 0) {
            clipPath.reset();
            borderPath.reset();
            // The circle is centred at (radius, radius), the middle of the top-left square whose
            // side is twice the radius.
            clipPath.addCircle(radius, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        if (borderWidth > 0 && borderPaint != null) {
            if (asCircle) {
                // Pulling the circle in by half the stroke keeps the whole stroke inside the clip;
                // radius 24 with width 1 draws at 23.5, covering 23 to 24.
                canvas.drawCircle(radius, radius, radius - borderWidth / 2, borderPaint);
            } else {
                borderPath.reset();
                // The rectangle is inset by half the stroke on every side for the same reason, so
                // the stroke stays within the view bounds.
                borderPath.addRect(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2,
                        getHeight() - borderWidth / 2, Path.Direction.CW);
                canvas.drawPath(borderPath, borderPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            // A non-square exact size is cut down to a square only for circles, so an exact 64x48
            // measures as 48x48.
            if (!asCircle || w <= 0 || h <= 0 || w == h) {
                // 测量的尺寸不会发生变化
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                int size = Math.min(w, h);
                setMeasuredDimension(size, size);
            }
        } else {
            // Without two exact sizes the view is a square of sizeType dp; for example, SIZE_40
            // gives dip2px(40) on both sides.
            int size = DensityUtils2.dip2px(getContext(), sizeType * 1.0f);
            setMeasuredDimension(size, size);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is set again on every size change.
        // For example, 64x48 gives a radius of 24.
        if (asCircle) {
            radius = Math.min(w, h) / 2f;
        }

    }


    /**
     * Pushes the new color into borderPaint through updatePaint, then invalidate schedules a
     * redraw with it.
     */
    public void setBorderColor(@ColorInt int borderColor) {
        this.borderColor = borderColor;
        updatePaint();
        invalidate();
    }

    /**
     * The allowed avatarSizeType values, each a side length in dp.
     */
    public @interface SizeType {
        int SIZE_20 = 20;
        int SIZE_24 = 24;
        int SIZE_32 = 32;
        int SIZE_40 = 40;
        int SIZE_48 = 48;
        int SIZE_56 = 56;
        int SIZE_64 = 64;
    }
}
