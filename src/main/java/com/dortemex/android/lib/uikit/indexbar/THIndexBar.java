/*
 * Draws a vertical strip of index letters, A to Z and # by default, and reports which letter a
 * finger is on. onMeasure sets itemHeight, the height of one row (20dp for LARGE, 16dp otherwise).
 * All touch and drawing math divides or multiplies by itemHeight, so it stays 0 until the first
 * measure. When a touch moves to a new row, selectedIndex is updated and the listener is told.
 * IndexBarToast then shows the letter, and the view redraws with a filled circle in focusColor
 * behind the selected letter.
 */
package com.dortemex.android.lib.uikit.indexbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ThemeManager;

public class THIndexBar extends View {
    /**
     * Rows shown, top to bottom. setData swaps the array without measuring or redrawing, so a new
     * length shows on the next layout and draw pass.
     */
    private String[] letters;
    private String[] defaultLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private float itemHeight;
    private THIndexBarType sizeType = THIndexBarType.LARGE;
    private OnLetterChangeListener letterChangeListener;
    /**
     * -1 means no row is selected. It is never set back to -1 after a touch ends, so the last row
     * stays highlighted.
     */
    private int selectedIndex = -1;
    /**
     * Colour of the selection circle, taken from the focusThemeColor attribute or, when that
     * attribute is absent, from the ThemeManager theme colour.
     */
    private int focusColor;
    private Context context;

    public THIndexBar(Context context) {
        this(context, null);
    }

    public THIndexBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THIndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Kept for the IndexBarToast calls, which need a Context.
        this.context = context;
        if (context == null || attrs == null) {
            this.letters = defaultLetters;
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THIndexBar);
        int focus = -1;
        if (typedArray != null) {
            // Attribute integers follow THIndexBarType.getType: 0 is LARGE and 1 is SMALL.
            sizeType = THIndexBarType.getType(typedArray.getInt(R.styleable.THIndexBar_sizeType, 0));
            focus = typedArray.getInt(R.styleable.THIndexBar_focusThemeColor, -1);
            typedArray.recycle();
        }
        // -1 is the default when the attribute is absent. Values other than 0, 1 or 2 map to null,
        // and setFocusThemeColor then leaves focusColor unchanged.
        if (focus != -1) {
            setFocusThemeColor(THIndexBarThemeType.getType(focus));
        } else {
            focusColor = ThemeManager.getInstance().themeColor;
        }
        this.letters = defaultLetters;
    }

    public String[] getDefaultData() {
        return defaultLetters;
    }

    public void setData(String[] letters) {
        this.letters = letters;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int lastIndex = selectedIndex;
                // Truncating the division gives the row. For example, with itemHeight 55px, y =
                // 130 gives 2.36, which is row 2, or C in the default letters. A y slightly above
                // the top, such as -10, truncates toward zero to row 0, and a y past the last row
                // fails the range check below.
                int index = (int) (event.getY() / itemHeight);
                // Only a change of row acts, so sliding within one row does not fire the listener
                // or the toast again.
                if (lastIndex != index && index >= 0 && index < letters.length) {
                    selectedIndex = index;

                    if (letterChangeListener != null) {
                        letterChangeListener.onLetterChange(letters[index]);
                    }

                    IndexBarToast.showToast(context, letters[selectedIndex]);

                    invalidate();
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new TextPaint();
        paint.setAntiAlias(true);
        int textSize = (int) getResources().getDimension(R.dimen.uikit_th_sp_10);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        float centerX = getWidth() / 2f;
        for (int i = 0; i < letters.length; i++) {
            // Places the baseline so that the text's top-to-bottom box is centred in row i: row
            // middle, plus half the text height, minus the descent below the baseline. For
            // example, with itemHeight 55px, row 1, text height 13px and bottom 3px: 82.5 + 6.5 -
            // 3 = 86px.
            float centerY = itemHeight * i + itemHeight / 2 + textHeight / 2 - fontMetrics.bottom;
            if (selectedIndex == i) {
                // The selected letter is white over a circle of radius 8dp at the row middle. The
                // circle is drawn before the text so the letter lands on top.
                paint.setColor(getResources().getColor(R.color.white100));
                Paint circlePaint = new Paint();
                circlePaint.setAntiAlias(true);
                circlePaint.setColor(focusColor);
                float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
                float cY = itemHeight * selectedIndex + itemHeight / 2;
                canvas.drawCircle(centerX, cY, radius, circlePaint);
            } else {
                paint.setColor(getResources().getColor(R.color.gray500));
            }
            canvas.drawText(letters[i], centerX, centerY, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Row height follows sizeType: 20dp for LARGE and 16dp for anything else, including null.
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeType == THIndexBarType.LARGE ? 20f : 16f, getResources().getDisplayMetrics());
        int atMostWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics());
        // The full product is rounded up, so the last row fits whole. Example:
        // 55.0px × 27 letters = 1485px.
        int atMostHeight = (int) Math.ceil(itemHeight * letters.length);
        int width = getMeasuredWidthAndState();
        int height = getMeasuredHeightAndState();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Under AT_MOST, such as wrap_content, the width becomes 20dp and the height becomes the
        // rows' total. EXACTLY and UNSPECIFIED keep the sizes from super.onMeasure.
        if (widthMode == MeasureSpec.AT_MOST) {
            width = atMostWidth;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST) {
            height = atMostHeight;
        }
        setMeasuredDimension(width, height);
    }

    public void setSizeType(THIndexBarType sizeType) {
        if (sizeType != null) {
            this.sizeType = sizeType;
            invalidate();
        }
    }

    public void setOnLetterChangeListener(OnLetterChangeListener letterChangeListener) {
        this.letterChangeListener = letterChangeListener;
    }

    public void setFocusThemeColor(THIndexBarThemeType type) {
        if (type == null) {
            return;
        }
        int color = 0;
        // Each THIndexBarThemeType constant has its own colour resource.
        if (type == THIndexBarThemeType.LANHU) {
            color = getResources().getColor(R.color.lanhu_theme_color);
        } else if (type == THIndexBarThemeType.ZHUQUE) {
            color = getResources().getColor(R.color.zhuque_theme_color);
        } else if (type == THIndexBarThemeType.EASYGO) {
            color = getResources().getColor(R.color.easygo_theme_color);
        }
        focusColor = color;
        invalidate();
    }

    public void setSelect(int index) {
        // Unlike a touch, a selection made here fires the listener and the toast even when index
        // equals the current selection. Null data or an out-of-range index is ignored.
        String[] letters = this.letters;
        if (letters != null && index >= 0 && index < letters.length) {
            this.selectedIndex = index;
            if (letterChangeListener != null) {
                letterChangeListener.onLetterChange(letters[index]);
            }
            IndexBarToast.showToast(context, this.letters[index]);
            invalidate();
        }
    }

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }
}
