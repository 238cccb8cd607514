/*
 * Draws a vertical strip of labels and reports which label a finger is over. The view's height is
 * split evenly among the labels in abcStr, and a touch's y position picks a slot index. That index
 * becomes the selected one, is painted in the highlight color, and is passed to the listener.
 * setChooseText selects a label from outside without calling the listener.
 */
package cn.DorteMex.weidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.dortemex.android.lib.util.DensityUtils2;

/**
 * @description 字母索引view
 */
public class THDesignIndexBarView extends AppCompatTextView {
    /**
     * Labels are drawn top to bottom in this order, each in an equal-height slot; setAbcStr
     * replaces the whole array.
     */
    private String[] abcStr = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};
    /**
     * -1 means nothing is selected. ACTION_UP only redraws, so the last selection stays
     * highlighted after the finger lifts.
     */
    private int selectedIndex = -1;
    private THDesignIndexBarView.OnTouchingLetterChangedListener listener;
    private Paint paint = new Paint();
    private int normalColor = Color.parseColor("#475467");
    private int selectedColor = Color.parseColor("#FF270A");
    private Context context;

    public THDesignIndexBarView(Context context) {
        super(context);
        this.context = context;
    }

    public String[] getAbcStr() {
        return this.abcStr;
    }

    public THDesignIndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public THDesignIndexBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();

        int c = selectedIndex;
        THDesignIndexBarView.OnTouchingLetterChangedListener listener = this.listener;
        // Maps y to a slot. For example, with height 540 and 27 labels, y = 100 gives 100 / 540 *
        // 27 = 5, which is "E". A y outside the view yields an index that the bounds check below
        // drops.
        int i = (int) (y / getHeight() * abcStr.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
                invalidate();
                break;
            default:
                // The listener fires only when the slot changes, so dragging within one slot gives
                // no repeated callbacks.
                if (c != i) {
                    if (i >= 0 && i < abcStr.length) {

                        if (listener != null) {
                            listener.onTouchingLetterChanged(abcStr[i]);
                        }
                        selectedIndex = i;
                        invalidate();
                    }
                }
                break;
        }
        // Consuming every event keeps the move events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = this.getHeight();
        int width = this.getWidth();
        // Integer division leaves any remainder as blank space at the bottom. For example, 540 /
        // 27 gives 20 px per slot.
        int singleHeight = height / abcStr.length;
        for (int i = 0; i < abcStr.length; i++) {
            paint.setColor(normalColor);
            paint.setAntiAlias(true);
            paint.setTextSize(DensityUtils2.sp2px(context, 10.0F));
            if (i == selectedIndex) {
                paint.setColor(selectedColor);
            }
            float xPos = (float) width / 2 - paint.measureText(abcStr[i]) / 2;
            // The baseline sits at the slot's middle, pushed down by 4sp so the glyph looks
            // centred. For i = 5 with 20 px slots, that is 100 + 10 + 4sp.
            float yPos = singleHeight * i + singleHeight / 2 + DensityUtils2.sp2px(context, 4.0F);
            canvas.drawText(abcStr[i], xPos, yPos, paint);
            // reset clears color, anti-aliasing and size, which is why all three are set again at
            // the top of each pass.
            paint.reset();
        }
    }

    public void setAbcStr(String[] cts) {
        abcStr = cts;
        this.invalidate();
    }

    /**
     * When no label matches, selectedIndex keeps its old value but the view still redraws. The
     * listener is not called.
     */
    public void setChooseText(String letter) {
        for (int i = 0; i < abcStr.length; i++) {
            if (abcStr[i].equals(letter)) {
                selectedIndex = i;
                break;
            }
        }
        this.invalidate();
    }

    public void setOnTouchingLetterChangedListener(
            THDesignIndexBarView.OnTouchingLetterChangedListener
                    onTouchingLetterChangedListener) {
        listener = onTouchingLetterChangedListener;
    }

    /**
     * 设置选中颜色和未选中颜色
     */
    public void setTextColor(int mTextColor, int mSelectedText) {
        normalColor = mTextColor;
        selectedColor = mSelectedText;
        this.invalidate();
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
