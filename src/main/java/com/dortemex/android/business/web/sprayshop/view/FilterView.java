/*
 * Paints a mask color over everything except a rectangular frame, like a camera viewfinder. The
 * frame is inset from the screen edges by four margins read from XML attributes. These default to
 * 90dp left and right and 50dp top and bottom. The frame's size is computed from the screen rather
 * than from this view, so the margins line up only when the view spans the screen.
 */
package com.dortemex.android.business.web.sprayshop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dortemex.android.business.web.main.h5.R;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;

import logging.Logger2;

/**
 * Description: 在取景框四周绘制遮罩
 */
public class FilterView extends View {

    /**
     * 扫描区域一水平方向的边距
     */
    private int frameLeft;
    private int frameRight;
    private int frameTop;
    private int frameBottom;

    /**
     * When set, the status bar height is taken off the frame height, which moves only the frame's
     * bottom edge up.
     */
    private boolean needStatusBar;

    /**
     * 画笔对象
     */
    private final Paint paint;
    private final int maskColor;


    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskColor = this.getResources().getColor(R.color.business_web_viewfinder_mask);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FilterView);
        frameLeft = attributes.getDimensionPixelOffset(R.styleable.FilterView_frameLeftMargin, DensityUtils2.dip2px(90.0f));
        frameRight = attributes.getDimensionPixelOffset(R.styleable.FilterView_frameRightMargin, DensityUtils2.dip2px(90.0f));
        frameTop = attributes.getDimensionPixelOffset(R.styleable.FilterView_frameTopMargin, DensityUtils2.dip2px(50.0f));
        frameBottom = attributes.getDimensionPixelOffset(R.styleable.FilterView_frameBottomMargin, DensityUtils2.dip2px(50.0f));
        needStatusBar =  attributes.getBoolean(R.styleable.FilterView_isNeedStateBar,false);
        attributes.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Example: a 1080x1920 screen with 270 px side margins and 150 px top and bottom margins
        // gives a 540x1620 frame from (270,150) to (810,1770). A 72 px status bar would cut the
        // height to 1548.
        int framingWidth =  ScreenUtils2.getScreenWidth(getContext())-frameLeft-frameRight;//减去左右边距
        int framingHeight = ScreenUtils2. getScreenHeight(getContext())-frameTop-frameBottom;
        if (needStatusBar){
            framingHeight-=ScreenUtils2.getStatusHeight(getContext());
        }
        Logger2.e("FilterView: framingwidth=" + framingWidth + ",framingHeight=" + framingHeight);

        /*中间扫描区域相对自己父布局的坐标*/
        Rect frame = new Rect(frameLeft, frameTop, frameLeft+framingWidth, frameTop+framingHeight);

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setColor(maskColor);

        // Draws the top, left, right and bottom bands. The +1 offsets leave the pixel column at
        // frame.right and the row at frame.bottom unmasked as well.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    }

}
