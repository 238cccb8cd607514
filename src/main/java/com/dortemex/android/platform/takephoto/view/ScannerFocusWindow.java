/*
 * Overlays a camera preview with a dimmed mask that leaves a centered window of 265 by 438 dp
 * clear. When the isShowScanLine attribute is set, it also draws a scan line that moves down
 * inside the window. Each onDraw recomputes the window from the canvas size and fills the four
 * strips around it. With the scan line on, it draws the line at a row offset and calls invalidate,
 * which brings the next frame, so the line moves while the view is drawn.
 */
package com.dortemex.android.platform.takephoto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.platform.takephoto.R;

import logging.Logger2;

public class ScannerFocusWindow extends ImageView {

    /**
     * Pixel offset of the scan line below the window top. Each frame adds 2, and onDraw resets it
     * to 0 past maskHeightPx - 40.
     */
    private int count = 0;
    /**
     * 高宽比例
     */
    private final double xRate = 1.26;
    private final double yRate = 3.26;

    private final int angleLength = 10;

    /**
     * 中间镂空,四周带透明度层的画笔
     */
    private final Paint mAreaPaint;
    private int maskWidth = 265;
    private int maskHeight = 438;
    private final int TopY = 0;
    private final Paint paint;
    private final boolean isShowScanLine;


    /**
     * 绘制扫描线的 Paint
     */
    private final Paint paint2;
    private final Paint mBottomTextPaint;

    public ScannerFocusWindow(Context context) {
        this(context, null);
    }

    public ScannerFocusWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerFocusWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute defaults to false when the layout omits it. The TypedArray is recycled
        // right after this single read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScannerFocusWindow);//解析自定义属性集
        isShowScanLine = typedArray.getBoolean(R.styleable.ScannerFocusWindow_isShowScanLine, false);
        typedArray.recycle();
        mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint = new Paint();
        paint2 = new Paint();
        mBottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
    * 图片放大缩小，目标宽或高为 0 时该方向不缩放
    */
    public Bitmap getNewBitmap(Bitmap bm, int newWidth,int newHeight)
    {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = 1;
        float scaleHeight = 1;
        if (newWidth!=0)
        {
            scaleWidth = ((float)newWidth )/ width;
        }
        if (newHeight !=0 )
        {
            scaleHeight = ((float)newHeight )/ height;
        }
        

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
       return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * 绘制扫描框中间镂空外的半透明区域及扫描线
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取画布的宽和高
        float width = canvas.getWidth();
        float height = canvas.getHeight();
        int maskWidthPx = DensityUtils2.dip2px(maskWidth);
        int maskHeightPx = DensityUtils2.dip2px(maskHeight);
        Logger2.e("X = " + maskWidthPx + " Y = " + maskHeightPx + " XX = " + DensityUtils2.dip2px(10));
        // 绘制扫描框中间镂空外的四个灰色区域
        mAreaPaint.setColor(Color.BLACK);
        mAreaPaint.setStyle(Paint.Style.FILL);//填充
        mAreaPaint.setAlpha(110);
        paint2.setColor(getResources().getColor(R.color.platform_take_photo_th_color_white));
        //设置边框的宽度
        paint2.setStrokeWidth(2);
        mBottomTextPaint.setColor(getResources().getColor(R.color.platform_take_photo_th_color_white));
        mBottomTextPaint.setTextAlign(Paint.Align.CENTER);
        mBottomTextPaint.setTextSize(DensityUtils2.dip2px(14));
        // The window is centered: for a 1080-wide canvas and a 795 px mask, left = (1080 - 795) /
        // 2 = 142.5 and right = 937.5. TopY is 0, so top and bottom sit at equal distances from
        // the canvas edges.
        float left = (width - maskWidthPx) / 2;
        float top = (height - maskHeightPx) / 2 - (float) TopY;
        float right = left + maskWidthPx;
        float bottom = (height - maskHeightPx) / 2 + maskHeightPx - (float) TopY;
        // Top strip spans the full width, and the side strips run from the window top to the
        // canvas bottom. The bottom strip covers only between left and right, so no area is dimmed
        // twice and the 110/255 alpha stays even.
        canvas.drawRect(0, 0, width, top, mAreaPaint);
        canvas.drawRect(0, top, left, height, mAreaPaint);
        canvas.drawRect(right, top, width, height, mAreaPaint);
        canvas.drawRect(left, bottom, right, height, mAreaPaint);

        if (isShowScanLine) {
            // 限制扫描线不能超过扫描框的范围，过了则从开头慢慢扫下来
            if (count > maskHeightPx - 40) {
                count = 0;
            }
            Drawable drawable = getResources().getDrawable(R.drawable.platform_take_photo_scan_line);
            Bitmap scanLineBitmap = ((BitmapDrawable) drawable).getBitmap();
            // The line is scaled to the window width minus 40 px and drawn 20 px in from left,
            // leaving an equal 20 px margin on each side. Its height stays that of the drawable.
            Bitmap newBitmap = getNewBitmap(scanLineBitmap, maskWidthPx - 40, 0);
            canvas.drawBitmap(newBitmap, left + 20, top + count, paint2);
            count = count + 2;
            // 不断重绘，让扫描线移动
            invalidate();
        }

    }

}
