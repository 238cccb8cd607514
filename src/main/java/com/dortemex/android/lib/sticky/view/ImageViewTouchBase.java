package com.dortemex.android.lib.sticky.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 用矩阵显示图片的 ImageView：基础矩阵按 {@link DisplayType} 把图片放进视图，
 * 在其上叠加一个可缩放 / 平移的附加矩阵（子类处理手势）。
 */
public class ImageViewTouchBase extends AppCompatImageView {

    public enum DisplayType {
        /**
         * 原始大小，左上角对齐
         */
        NONE,
        /**
         * 等比缩放到正好放进视图并居中（小图会被放大）
         */
        FIT_TO_SCREEN,
        /**
         * 只有图片比视图大时才等比缩小，居中
         */
        FIT_IF_BIGGER
    }

    protected final Matrix mBaseMatrix = new Matrix();
    protected final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDisplayMatrix = new Matrix();
    private DisplayType mDisplayType = DisplayType.FIT_IF_BIGGER;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        if (type != null && type != mDisplayType) {
            mDisplayType = type;
            resetMatrix();
        }
    }

    public DisplayType getDisplayType() {
        return mDisplayType;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetMatrix();
        }
    }

    /**
     * 重新计算基础矩阵，清掉附加的缩放 / 平移
     */
    protected void resetMatrix() {
        mSuppMatrix.reset();
        computeBaseMatrix();
        applyMatrix();
    }

    private void computeBaseMatrix() {
        mBaseMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0 || mDisplayType == DisplayType.NONE) {
            return;
        }
        float scale = Math.min(viewWidth / (float) dw, viewHeight / (float) dh);
        if (mDisplayType == DisplayType.FIT_IF_BIGGER) {
            scale = Math.min(1f, scale);
        }
        mBaseMatrix.setScale(scale, scale);
        mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
    }

    /**
     * 当前显示矩阵（基础矩阵 + 附加矩阵），把图片坐标映射到视图坐标
     */
    public Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    protected void applyMatrix() {
        setImageMatrix(new Matrix(getImageViewMatrix()));
    }

    /**
     * 图片当前在视图中的显示区域
     */
    public RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }
}
