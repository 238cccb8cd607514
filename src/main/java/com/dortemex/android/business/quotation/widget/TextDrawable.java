/*
 * Shows optional start, top and end drawables beside the text at fixed sizes instead of their
 * intrinsic sizes. init reads the drawables and their pixel sizes from XML, with each size
 * defaulting to 20dp. onMeasure applies the sizes as bounds, and onDraw hands the drawables to
 * TextView's compound slots. The setters replace a drawable and invalidate, so the new image
 * reaches the slots on the next draw.
 */
package com.dortemex.android.business.quotation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dortemex.android.business.quotation.R;

/**
 * 类描述：文字左右带有图标的TextView（）
 */
public class TextDrawable extends AppCompatTextView {

    //左边的Drawable
    private Drawable startDrawable;
    //右边的Drawable
    private Drawable endDrawable;

    //顶部Drawable
    private Drawable topDrawable;
    //左边Drawable宽高
    private int startDrawableWidth;
    private int startDrawableHeight;
    //右边Drawable宽高
    private int endDrawableWidth;
    private int endDrawableHeight;

    //上边Drawable宽高
    private int topDrawableWidth;
    private int topDrawableHeight;

    /**
     * Kept so the resource-id setters can load drawables after construction.
     */
    private Context context;

    public TextDrawable(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }


    public TextDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public TextDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextDrawable);
        startDrawable = typedArray.getDrawable(R.styleable.TextDrawable_startDrawable);
        endDrawable = typedArray.getDrawable(R.styleable.TextDrawable_endDrawable);
        topDrawable = typedArray.getDrawable(R.styleable.TextDrawable_topDrawable);
        // A size is read only when its drawable is set in XML. A drawable supplied later through a
        // setter keeps 0 width and height unless XML gave a size.
        if(startDrawable != null){
            startDrawableWidth = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_startDrawableWidth,dip2px(context,20));
            startDrawableHeight = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_startDrawableHeight,dip2px(context,20));
        }
        if(endDrawable != null){
            endDrawableWidth = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_endDrawableWidth,dip2px(context,20));
            endDrawableHeight = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_endDrawableHeight,dip2px(context,20));
        }
        if(topDrawable != null){
            topDrawableWidth = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_topDrawableWidth,dip2px(context,20));
            topDrawableHeight = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_topDrawableHeight,dip2px(context,20));
        }

        // Recycled once all values are copied into fields, so the TypedArray is not touched after
        // this.
        typedArray.recycle();
    }

    /**
     * dp转换成px
     */
    public int dip2px(Context context, float dipValue) {
        // Rounds to the nearest pixel: 20dp at density 2.75 gives 55.5, truncated to 55.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 设置图片位置
        setCompoundDrawables(startDrawable, topDrawable, endDrawable, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(startDrawable != null){
            // Every bounds rectangle starts at 0,0, so only the stored width and height decide the
            // drawn size.
            startDrawable.setBounds(0, 0, startDrawableWidth, startDrawableHeight);
        }
        if(endDrawable !=null){
            endDrawable.setBounds(0, 0, endDrawableWidth, endDrawableHeight);
        }
        if(topDrawable != null){
            topDrawable.setBounds(0, 0, topDrawableWidth, topDrawableHeight);
        }
    }

    /**
     * Same effect as setDrawableTop, but takes a ready Drawable instead of a resource id.
     */
    public void setDrawable(Drawable topDrawable){
        this.topDrawable = topDrawable;
        invalidate();
    }
    /**
     * 设置右边的图片
     */
    public void setDrawableEnd(Drawable endDrawable) {
        this.endDrawable = endDrawable;
        invalidate();
    }

    /**
     * 设置左边的图片
     */
    public void setDrawableStart(Drawable startDrawable) {
        this.startDrawable = startDrawable;
        invalidate();
    }

    /**
     * 设置顶部图片
     */
    public void setDrawableTop(int topDrawableResId) {
        // Loaded through the Context kept at construction; the top size still comes from init.
        this.topDrawable = context.getResources().getDrawable(topDrawableResId);
        invalidate();
    }
    /**
     * 设置右边的图片
     *
     * @param endDrawableResId 资源ID
     */
    public void setDrawableEnd(int endDrawableResId) {
        this.endDrawable = context.getResources().getDrawable(endDrawableResId);
        invalidate();
    }

    /**
     * 设置左边图片
     *
     * @param startDrawableResId 资源ID
     */
    public void setDrawableStart(int startDrawableResId) {
        this.startDrawable = context.getResources().getDrawable(startDrawableResId);
        invalidate();
    }

}
