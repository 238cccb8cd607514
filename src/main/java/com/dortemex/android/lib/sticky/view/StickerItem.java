/*
 * Lays out and draws one sticker bitmap over a product preview. init fits a box with the product's
 * ratio (set earlier through setImgWidth and setImgHeight) inside the preview, sizes the bitmap
 * and pins it to the box's lower-left corner, building dstRect, the matrix and a padded frameRect.
 * draw paints the bitmap and, once visible, the frame, and updatePos moves all three together;
 * both need init first, since matrix and the rectangles start null.
 */
package com.dortemex.android.lib.sticky.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.ScreenUtils2;

import logging.Logger2;

public class StickerItem extends View {
    /**
     * Set true at the end of init; draw outlines frameRect only while it is true.
     */
    boolean visible = false;
    private static final int framePadding = 25;
    public Matrix matrix;
    private RectF dstRect;
    /**
     * dstRect grown by framePadding on every side.
     */
    public RectF frameRect;
    public Bitmap bitmap;
    public Rect srcRect;
    private Paint borderPaint = new Paint();
    private Paint maskPaint;
    private float imgHeight;
    private int imgWidth;

    private Context context;
    int displayWidth; //展示的宽度
    int displayHeight; //展示高度  是相对于某个宽度来计算的
    int availableHeight;

    /**
     * Static, so each init overwrites them for all instances with 10dp and 20dp in pixels.
     */
    private static int sideMargin = 30;
    private static int bottomMargin = 60;

    public StickerItem(Context context) {
        super(context);

        this.context = context;
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(4);

        maskPaint = new Paint();
        maskPaint.setColor(Color.RED);
        maskPaint.setAlpha(120);
    }

    private void padFrame() {
        frameRect.left -= framePadding;
        frameRect.right += framePadding;
        frameRect.top -= framePadding;
        frameRect.bottom += framePadding;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawBitmap(bitmap, matrix, null);
        if (visible) {
            canvas.save();
            canvas.drawRoundRect(frameRect, 10, 10, borderPaint);
            canvas.restore();
        }
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayX() {
        //图片可视的x坐标
        return (ScreenUtils2.getScreenWidth(context) - displayWidth) / 2;
    }

    /**
     * Centers the box vertically in availableHeight, never above the top.
     */
    public int getDisplayY() {
        //图片可视的y坐标
        return Math.max((availableHeight - displayHeight) / 2, 0);
    }

    public RectF getDstRect() {
        return dstRect;
    }


    /**
     * @param preView 最大产品预览视图
     */
    public void init(Bitmap b, View preView) throws Exception {


        sideMargin = DensityUtils2.dip2px(10);
        bottomMargin = DensityUtils2.dip2px(20);

        bitmap = b;
        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The sticker starts at most half the preview width with the bitmap's own ratio; an
        // 800x400 bitmap in a 1080px preview becomes 540x270.
        int width = Math.min(bitmap.getWidth(), preView.getWidth() >> 1); // px
        int height = bitmap.getHeight() * width / bitmap.getWidth(); // px

        //由于设备的差异,底部navy的测试情况，空间的显示会有所不同  高度
        int[] realSize = QMUIDisplayHelper.getRealScreenSize(context);

        // Real screen height minus a shown navigation bar and 60dp; the casts need context to be
        // an Activity.
        availableHeight = realSize[1] -
                (NavigationBarUtils.isNavigationBarShow((Activity) context) ? NavigationBarUtils.getNavigationBarHeight((Activity) context) : 0)

                - DensityUtils2.dip2px(60);

        Logger2.e("showHeight: " + availableHeight);

        //比较产品和原始图片长宽比, 判断 产品应该满宽还是满高
        if (availableHeight / preView.getWidth() - imgHeight / imgWidth > 0) {
            //满宽
            displayWidth = preView.getWidth();
            // Fit by the imgWidth:imgHeight ratio, then clamp to the preview; a 1000x2000 product
            // in a 1080x1500 preview gets 1080x2160, too tall, so becomes 750x1500.
            displayHeight = (int) (displayWidth * imgHeight / imgWidth);
            if (displayHeight > preView.getHeight()) {
                displayHeight = preView.getHeight();
                displayWidth = (int) (displayHeight * imgWidth / imgHeight);
            }
        } else {
            //满高
            displayHeight = preView.getHeight();
            displayWidth = (int) (displayHeight * imgWidth / imgHeight);
            if (displayWidth > preView.getWidth()) {
                displayWidth = preView.getWidth();
                displayHeight = (int) (displayWidth * imgHeight / imgWidth);
            }
        }

        //产品超出展示区域时按比例缩小
        float drawWidth;
        float drawHeight;
        if (height > displayHeight) {
            // A 400x1000 bitmap kept at full size in a box 800 high gives scale 0.64, a 256x640
            // sticker at 80% of the box height.
            float scale = displayHeight * 0.8f / bitmap.getHeight();
            drawHeight = height * scale;
            drawWidth = width * scale;
        } else if (width > displayWidth) {
            float scale = displayWidth * 0.8f / bitmap.getWidth();
            drawWidth = width * scale;
            drawHeight = height * scale;
        } else {
            drawWidth = width;
            drawHeight = height;
        }

        int left = (preView.getWidth() - displayWidth) / 2;

        // Moving in by framePadding keeps the padded frame inside the box.
        int dstLeft = left + framePadding;
        if (dstLeft < 0) {
            dstLeft = 0;
        }
        // Sticker rests bottomMargin above this edge and sideMargin right of dstLeft.
        float bottom = getDisplayY() + displayHeight - framePadding;

        //计算产品的实际绘制空间
        dstRect = new RectF(
                //sideMargin 是指产品离可视图片的实际空间
                dstLeft + sideMargin,
                bottom - drawHeight - bottomMargin,
                dstLeft + drawWidth + sideMargin,
                bottom - bottomMargin
        );
        matrix = new Matrix();
        matrix.postTranslate(dstRect.left, dstRect.top);
        // Scaling about dstRect's top-left after the translation keeps that corner fixed, so the
        // bitmap exactly fills dstRect.
        matrix.postScale(drawWidth / bitmap.getWidth(), drawHeight / bitmap.getHeight(), dstRect.left, dstRect.top);
        visible = true;

        //设置边界线的
        frameRect = new RectF(dstRect);
        // Must follow the copy, since padFrame edits frameRect in place.
        padFrame();
    }

    /**
     * Call with setImgWidth before init; both feed the ratio fit.
     */
    void setImgHeight(float imgHeight) {
        this.imgHeight = imgHeight;
    }


    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }


    public void updatePos(float offestX, float offestY) {
        // One offset for the matrix and both rectangles keeps bitmap, bounds and outline aligned.
        matrix.postTranslate(offestX, offestY);

        dstRect.offset(offestX, offestY);
        frameRect.offset(offestX, offestY);
    }
}
