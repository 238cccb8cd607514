/*
 * Draws the white speech-bubble background of a key pop-up: a wide body on top and a narrower stem
 * below, which steps inward on the side or sides chosen by KeyboardPopDirection. changeView stores
 * the key width and direction. onMeasure turns them into a fixed size held in measuredWidth and
 * measuredHeight. onDraw then rebuilds the shared Path from that size twice, once for the white
 * fill and once for the inset gray border, so the shape relies on a measure pass having run first.
 */
package com.dortemex.android.lib.uikit.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

/**
 * <p>
 * 键盘按键的背景图（白色），根据 item 的内容宽窄来调整他的宽度
 */
public class THKeyBgView extends View {

    private Paint paint; // 画笔
    private Path path;  // 路径
    /**
     * Starts null and is set to RIGHT during construction; changeView replaces it, using CENTER
     * when ObjectUtil.checkNull is true for the passed value. Both buildPath and onMeasure branch
     * on it.
     */
    private KeyboardPopDirection popDirection; // 键盘 Pop View 的方向
    private String keyBgTag = this.getClass().getName();

    /**
     * Width added in onMeasure for each side that carries an arrow step; it is the same 13dp that
     * THKeyPopView uses for the lower label's side margin.
     */
    private final int arrowWidth = DensityUtils2.dp2px(13); // 小气泡部分的宽度
    /**
     * Fixed total height that onMeasure sets regardless of the parent; with the 56dp body this
     * leaves a 44dp stem.
     */
    private final int viewHeight = DensityUtils2.dp2px(100); // view 高度（包含下方的小箭头）
    private final int bodyHeight = DensityUtils2.dp2px(56); // 气泡高度
    /**
     * Pixel offset by which the border pass moves every edge inward, so the stroke lies within the
     * filled area.
     */
    private final int strokeWidth = DensityUtils2.dp2px(0.5f); // 边框宽度
    private int keyWidth = DensityUtils2.dp2px(30); // 键盘按钮宽度
    private final int cornerRadius = DensityUtils2.dp2px(8); // 气泡外框左上角 和 右上角、右侧 和 左侧下方箭头的圆角
    private final int arrowRadius = DensityUtils2.dp2px(6); // 气泡右侧、左侧下方箭头的指示角的圆角
    private final int innerRadius = DensityUtils2.dp2px(4); // 气泡右侧和左侧下方箭头的中间位置的圆角

    /**
     * 宽度（算上那个小箭头）
     */
    private int measuredWidth;

    /**
     * 高度（算上那个小箭头）
     */
    private int measuredHeight;

    public THKeyBgView(Context context) {
        this(context, null);
    }


    public THKeyBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THKeyBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    /**
     * 初始化画笔和路径
     */
    private void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        path = new Path();

        if (ObjectUtil.checkNull(popDirection)) {
            popDirection = KeyboardPopDirection.RIGHT;
        }

        textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 调整气泡宽度和传入的方向
     *
     * @param width       按键宽度
     * @param popDirection 气泡的指示方向
     */
    public void changeView(int width, KeyboardPopDirection popDirection) {
        // The stored width takes effect only at the next onMeasure, because buildPath reads
        // measuredWidth rather than keyWidth.
        this.keyWidth = width;

        if (ObjectUtil.checkNull(popDirection)) {
            popDirection = KeyboardPopDirection.CENTER;
        }

        this.popDirection = popDirection;

        invalidate();
    }

    private TextPaint textPaint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The fill uses the un-inset outline and is drawn first, so the gray border drawn
        // afterwards stays on top of the white.
        buildPath(false);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ColorPalette.getInstance().getWhite100());
        canvas.drawPath(path, paint);

        buildPath(true);

        paint.setStrokeWidth(0.5f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ColorPalette.getInstance().getGray400());
        canvas.drawPath(path, paint);

    }

    /**
     * 根据传入的 isDraw 来进行区分是填充白色，还是绘制边框的灰色
     * <p>
     * 根据 popDirection 来判断画左侧向下的箭头，还是右侧向下的箭头
     *
     * @param isDraw 是否绘制边框
     */
    private void buildPath(boolean isDraw) {
        // For the border pass the right and bottom edges move in by strokeWidth, and startXAndY
        // moves the left and top edges in by the same amount.
        int width = (measuredWidth - (isDraw ? strokeWidth : 0));
        int height = (measuredHeight - (isDraw ? strokeWidth : 0));

        int startXAndY = isDraw ? strokeWidth : 0;

        // Each pass draws only its own outline, not those of earlier passes or redraws.
        path.reset();

        // LEFT steps the right edge in by 2 * arrowRadius below bodyHeight, RIGHT steps the left
        // edge, and every other direction steps both. With keyWidth 30dp the filled stem is 43 -
        // 12 = 31dp wide for LEFT or RIGHT and 56 - 24 = 32dp for CENTER.
        switch (popDirection) {
            case LEFT:
                path.moveTo(startXAndY, startXAndY + cornerRadius);
                path.arcTo(new RectF(startXAndY, startXAndY, startXAndY + 2 * cornerRadius, startXAndY + 2 * cornerRadius), 180, 90, false); // 左上角
                path.lineTo(width - cornerRadius, startXAndY);
                path.arcTo(new RectF(width - 2 * cornerRadius, startXAndY, width, 2 * cornerRadius), 270, 90, false); // 右上角
                path.lineTo(width, startXAndY + bodyHeight - cornerRadius);
                // These two quarter arcs turn the right edge from heading down to heading left and
                // back down, moving it from width to width - 2 * arrowRadius at about bodyHeight +
                // arrowRadius.
                path.arcTo(new RectF(width - 2 * arrowRadius, startXAndY + bodyHeight - 2 * cornerRadius, width, startXAndY + bodyHeight), 0, 90, false); // 右下角
                path.arcTo(new RectF(width - 2 * arrowRadius, startXAndY + bodyHeight, width, startXAndY + bodyHeight + 2 * arrowRadius), 270, -90, false); //改变角度
                path.lineTo(width - 1 * arrowRadius * 2, height - innerRadius);
                path.arcTo(new RectF(width - 2 * arrowRadius - 2 * innerRadius, height - 2 * innerRadius, width - 2 * arrowRadius, height), 0, 90, false);
                // The bottom edge runs to a rounded bottom-left corner, and the left edge then
                // rises straight to the top, so this stem is flush with the left side.
                path.lineTo(startXAndY + innerRadius, height);
                path.arcTo(new RectF(startXAndY, height - 2 * innerRadius, startXAndY + 2 * innerRadius, height), 90, 90, false);
                path.lineTo(startXAndY, startXAndY + cornerRadius);
                break;
            case RIGHT:
                path.moveTo(startXAndY, startXAndY + cornerRadius);
                path.arcTo(new RectF(startXAndY, startXAndY, startXAndY + 2 * cornerRadius, startXAndY + 2 * cornerRadius), 180, 90, false); // 左上角
                path.lineTo(width - cornerRadius, startXAndY);
                path.arcTo(new RectF(width - 2 * cornerRadius, startXAndY, width, 2 * cornerRadius), 270, 90, false); // 右上角
                path.lineTo(width, height - innerRadius);
                path.arcTo(new RectF(width - 2 * innerRadius, height - 2 * innerRadius, width, height), 0, 90, false);
                path.lineTo(startXAndY + arrowRadius * 2 + innerRadius, height);
                path.arcTo(new RectF(startXAndY + arrowRadius * 2, height - 2 * innerRadius, startXAndY + arrowRadius * 2 + 2 * innerRadius, height), 90, 90, false);
                // Rising along the stem's left edge at startXAndY + 2 * arrowRadius, these arcs
                // swing out to the body's left edge just above bodyHeight before the final line
                // reaches the top-left corner.
                path.lineTo(startXAndY + 2 * arrowRadius, startXAndY + bodyHeight + arrowRadius);
                path.arcTo(new RectF(startXAndY, startXAndY + bodyHeight, startXAndY + 2 * arrowRadius, startXAndY + bodyHeight + 2 * arrowRadius), 0, -90, false); // 左下角
                path.arcTo(new RectF(startXAndY, startXAndY + bodyHeight - 2 * arrowRadius, startXAndY + 2 * arrowRadius, startXAndY + bodyHeight), 90, 90, false);
                path.lineTo(startXAndY, startXAndY + cornerRadius);
                break;
            // CENTER, and any value not matched above, combines the right-side step of LEFT with
            // the left-side step of RIGHT, leaving the stem centred under the body.
            default: // 正中间
                path.moveTo(startXAndY, startXAndY + cornerRadius);
                path.arcTo(new RectF(startXAndY, startXAndY, startXAndY + 2 * cornerRadius, startXAndY + 2 * cornerRadius), 180, 90, false); // 左上角
                path.lineTo(width - cornerRadius, startXAndY);
                path.arcTo(new RectF(width - 2 * cornerRadius, startXAndY, width, 2 * cornerRadius), 270, 90, false); // 右上角
                path.lineTo(width, startXAndY + bodyHeight - cornerRadius);
                path.arcTo(new RectF(width - 2 * arrowRadius, startXAndY + bodyHeight - 2 * cornerRadius, width, startXAndY + bodyHeight), 0, 90, false); // 右下角
                path.arcTo(new RectF(width - 2 * arrowRadius, startXAndY + bodyHeight, width, startXAndY + bodyHeight + 2 * arrowRadius), 270, -90, false); //改变角度
                path.lineTo(width - 1 * arrowRadius * 2, height - innerRadius);
                path.arcTo(new RectF(width - 2 * arrowRadius - 2 * innerRadius, height - 2 * innerRadius, width - 2 * arrowRadius, height), 0, 90, false);
                path.lineTo(startXAndY + arrowRadius * 2 + innerRadius, height);
                path.arcTo(new RectF(startXAndY + arrowRadius * 2, height - 2 * innerRadius, startXAndY + arrowRadius * 2 + 2 * innerRadius, height), 90, 90, false);
                path.lineTo(startXAndY + 2 * arrowRadius, startXAndY + bodyHeight + arrowRadius);
                path.arcTo(new RectF(startXAndY, startXAndY + bodyHeight, startXAndY + 2 * arrowRadius, startXAndY + bodyHeight + 2 * arrowRadius), 0, -90, false); // 左下角
                path.arcTo(new RectF(startXAndY, startXAndY + bodyHeight - 2 * arrowRadius, startXAndY + 2 * arrowRadius, startXAndY + bodyHeight), 90, 90, false);
                path.lineTo(startXAndY, startXAndY + cornerRadius);
                break;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: keyWidth 30dp gives 30 + 13 = 43dp for LEFT or RIGHT and 30 + 2 * 13 = 56dp for
        // CENTER, while the height stays 100dp.
        measuredWidth = keyWidth + arrowWidth * (popDirection == KeyboardPopDirection.CENTER ? 2 : 1); // 中间位置时，因为小箭头在两侧，所以宽度需要加相应的倍数
        measuredHeight = viewHeight;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public enum KeyboardPopDirection {
        /**
         * 中央 小箭头在两侧
         */
        CENTER(0),
        /**
         * 左侧 小箭头在右侧
         */
        LEFT(1),
        /**
         * 右侧 小箭头在左侧
         */
        RIGHT(2);

        int value;

        KeyboardPopDirection(int value) {
            this.value = value;
        }

        /**
         * Codes 1 and 2 map to LEFT and RIGHT; 0 and every other code give CENTER, so getType
         * never returns null.
         */
        public static KeyboardPopDirection getType(int value) {
            switch (value) {
                case 1:
                    return KeyboardPopDirection.LEFT;
                case 2:
                    return KeyboardPopDirection.RIGHT;
                default:
                    return KeyboardPopDirection.CENTER;
            }
        }
    }
}
