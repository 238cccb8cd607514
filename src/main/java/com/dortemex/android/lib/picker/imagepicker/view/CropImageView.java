package com.dortemex.android.lib.picker.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片选择器的裁剪视图：保存裁剪框的形状和大小（单位像素，圆形取宽高最小值）
 */
public class CropImageView extends ImageView {

    /**
     * 裁剪框的形状
     */
    public enum Style {
        RECTANGLE, CIRCLE
    }

    private Style mStyle = Style.RECTANGLE;
    private int mFocusWidth;
    private int mFocusHeight;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFocusStyle(Style style) {
        mStyle = style;
        invalidate();
    }

    public void setFocusWidth(int width) {
        mFocusWidth = width;
        invalidate();
    }

    public void setFocusHeight(int height) {
        mFocusHeight = height;
        invalidate();
    }
}
