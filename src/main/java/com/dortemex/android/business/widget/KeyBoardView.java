/*
 * Draws an on-screen keyboard on one canvas: a row of ten digits above three QWERTY letter rows,
 * each key a rounded rectangle with centered text. onMeasure sizes the keys from the width, onDraw
 * paints the rows, and onTouchEvent maps a press through hitTest, which recomputes the same
 * geometry. pressedKey and the delete and search flags are shared state: hitTest sets them,
 * drawKey highlights pressedKey, and release or cancel clears them.
 */
package com.dortemex.android.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dortemex.android.business.selectcar.R;
import com.dortemex.android.lib.util.DensityUtils2;

public class KeyBoardView extends View {
    // 0 - 9 数字键盘
    private String[] numberKeys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};

    /**
     * Indices 0-9 form the first letter row, 10-18 the second and 19-25 the third; drawLetterRows
     * and hitTest both split at these indices, so changing the letters means changing both.
     */
    private String[] letterKeys = {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P",
            "A", "S", "D", "F", "G", "H", "J", "K", "L",
            "Z", "X", "C", "V", "B", "N", "M"};

    private Paint bgPaint;
    private Paint textPaint;
    private Paint linePaint;

    private int topMargin = 0;
    private int viewWidth;
    private int keySize;
    private int keyHeight;
    /**
     * Space left of each key and at the left edge; rowGap, three times it, separates rows and also
     * sits above the digit row.
     */
    private int keyGap = DensityUtils2.dip2px(2f);
    private int rowGap = keyGap * 3;

    public KeyBoardView(Context context) {
        this(context, null);
    }

    public KeyBoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(getResources().getColor(R.color.th_color_white));
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.th_color_gray_33));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils2.dip2px(12f));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(getResources().getColor(R.color.th_color_gray_33));
    }

    private void drawNumberRow(Canvas canvas) {
        float left, top, bottom, right;
        for (int i = 0; i < numberKeys.length; i++) {
            // Column i starts after i+1 gaps and i keys: with keySize 101 and keyGap 6, "4" at
            // index 3 spans 327 to 428.
            left = keyGap + (keySize + keyGap) * i;
            right = left + keySize;
            top = topMargin + rowGap;
            bottom = top + keyHeight;

            RectF rectF = new RectF(left, top, right, bottom);
            drawKey(numberKeys[i], canvas, rectF);
        }
    }

    /**
     * Places the 26 letters below the digit row and, at the last letter, records where the delete
     * and search keys go so hitTest can find them.
     */
    private void drawLetterRows(Canvas canvas) {
        float left = 0, top = 0, bottom = 0, right = 0;
        int row = 1;
        for (int i = 0; i < letterKeys.length; i++) {
            // 第一排
            if (i <= 9) {
                row = 1;
                left = keyGap + (keySize + keyGap) * i;
            } else if (i > 9 && i <= 18) {
                row = 2;
                // Rows 2 and 3 shift right by half a key (integer division): with keySize 101 and
                // keyGap 6, "A" at index 10 starts at 6 + 50 = 56.
                left = keyGap + (keySize + keyGap) * (i - 10) + keySize / 2 ;
            } else if (i > 18) {
                row = 3;
                left = keyGap + (keySize + keyGap) * (i - 19) + keySize / 2 ;
            }

            // Skips the digit row and any earlier letter rows, each keyHeight plus rowGap: with
            // rowGap 18, keyHeight 116 and topMargin 0, row 1 starts at 152.
            top = topMargin + (rowGap + keyHeight) * row + rowGap;
            bottom = top + keyHeight;
            right = left + keySize;

            RectF rectF = new RectF(left, top, right, bottom);
            drawKey(letterKeys[i], canvas, rectF);

            // Delete sits one keyGap right of "M" and search one key plus gap further; these stay
            // 0 until the first draw, and hitTest uses whatever the last onDraw stored.
            if (i == letterKeys.length -1) {
                deleteLeft = right + keyGap;
                deleteTop = top;
                searchLeft = deleteLeft + keySize + keyGap;
                searchTop = top;
            }
        }
    }

    /**
     * The background uses the checked color only when key equals pressedKey; bgPaint is recolored
     * for every key, so it keeps the last key's color between calls.
     */
    private void drawKey(String key, Canvas canvas, RectF rectF) {
        //1.键盘背景
        // 把键盘变成圆角的矩形
        if (!TextUtils.isEmpty(pressedKey) && pressedKey.equals(key)){
            bgPaint.setColor(getResources().getColor(R.color.bg_button_checked));
        } else {
            bgPaint.setColor(getResources().getColor(R.color.th_color_white));
        }
        canvas.drawRoundRect(rectF , 5f, 5f,bgPaint);

        //2.键盘文本
        // 使用 android.graphics.Rect 测量文本的边界
        Rect bounec = new Rect();
        textPaint.getTextBounds(key, 0, key.length(), bounec);

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Each metric is halved with integer division; top is negative, so the baseline moves
        // below the center to center the glyph box, e.g. top -40, bottom 10, centerY 100 gives 100
        // - 5 + 20 = 115.
        int baseline = (int) (rectF.centerY() - fontMetricsInt.bottom / 2 - fontMetricsInt.top / 2);
        canvas.drawText(key, rectF.centerX(), baseline, textPaint);
    }

    /**
     * Takes the spec width in any mode and ignores the height spec. Ten keys and eleven gaps fill
     * the width: at 1080 px with keyGap 6, keySize is (1080 - 66) / 10 = 101 after truncation; if
     * dip2px(5f) is 15, keyHeight is 116, and four rows plus five gaps of 18 give 554.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        this.viewWidth = widthSpecSize;

        keySize = (viewWidth - keyGap * 11) / 10;
        keyHeight = keySize + DensityUtils2.dip2px(5f);
        int viewHeight = keyHeight * 4 + rowGap * 5;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawNumberRow(canvas);
        drawLetterRows(canvas);
    }

    private boolean deletePressed = false;
    private boolean searchPressed = false;

    private float deleteLeft;
    private float deleteTop;
    private float searchLeft;
    private float searchTop;

    /**
     * Tries digits, letters, delete, then search and stops at the first match; a key hit sets
     * pressedKey, a delete or search hit sets its flag, each hit redraws, and a miss clears all
     * three.
     */
    private boolean hitTest(float x, float y) {

        for (int i = 0; i < numberKeys.length; i++) {
            float left = keyGap + (keySize + keyGap) * i;
            // This right edge includes the next gap, so a touch between two digits counts for the
            // left one.
            float right = left + keySize + keyGap;
            float top = rowGap;
            float bottom = top + keyHeight;
            if (x >= left && x <= right && y >= top && y <= bottom) {
                pressedKey = numberKeys[i];
                invalidate();
                return true;
            }
        }

        int row = 0;
        float left, top, bottom, right;
        for (int i = 0; i < letterKeys.length; i++) {
            // 第一排
            if (i <= 9) {
                row = 1;
                left = keyGap + (keySize + keyGap) * i;
                right = left + keySize;
            } else if (i > 9 && i <= 18) {
                row = 2;
                left = keyGap + (keySize + keyGap) * (i - 10) + keySize / 2;
                right = left + keySize;
            } else {
                row = 3;
                left = keyGap + (keySize + keyGap) * (i - 19) + keySize / 2;
                right = left + keySize;
            }

            top = (rowGap + keyHeight) * row + rowGap;
            bottom = top + keyHeight;

            if (x >= left && x <= right && y >= top && y <= bottom) {
                pressedKey = letterKeys[i];
                invalidate();
                return true;
            }
        }

        // 删除键与搜索键位于最后一排字母之后
        if (x >= deleteLeft && x <= deleteLeft + keySize + keyGap
                && y >= deleteTop && y <= deleteTop + keyHeight) {
            deletePressed = true;
            invalidate();
            return true;
        }
        if (x >= searchLeft && x <= searchLeft + keySize + keyGap
                && y >= searchTop && y <= searchTop + keyHeight) {
            searchPressed = true;
            invalidate();
            return true;
        }

        pressedKey = "";
        deletePressed = false;
        searchPressed = false;
        return false;
    }

    /**
     * Label under the current press; drawKey compares against it and it is what
     * OnItemClickListener2 receives.
     */
    private String pressedKey;
    /**
     * Reports the hit on ACTION_DOWN, with delete ahead of search and both ahead of a key, and
     * returns true for every action so the rest of the gesture arrives. Up and cancel clear the
     * state and redraw to drop the highlight; moves are ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                if (hitTest(x, y)) {
                    if (deletePressed) {
                        // Each listener is optional; a null one leaves the press unreported.
                        if (deleteListener != null) {
                            deleteListener.onDelete();
                        }
                    } else if (searchPressed) {
                        if (searchListener != null) {
                            searchListener.onSearch();
                        }
                    } else {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(pressedKey);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                pressedKey = "";
                deletePressed = false;
                searchPressed = false;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedKey = "";
                deletePressed = false;
                searchPressed = false;
                invalidate();
                break;
        }
        return true;
    }

    private OnItemClickListener2 itemClickListener;

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    private OnDeleteListener deleteListener;

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    private OnSearchListener searchListener;

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(String key);
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    public interface OnSearchListener {
        void onSearch();
    }
}
