/*
 * Hosts a key pop-up inflated from a layout: a THKeyBgView bubble and two THTextView labels
 * showing the same key text. changeView is the only public method. It resizes the bubble first,
 * then styles both labels for button or plain mode and shifts the lower label according to the
 * arrow direction. A missing child view is logged, and the update stops at that point.
 */
package com.dortemex.android.lib.uikit.keyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;

/**
 * <p>
 * 键盘按键的 pop view 容器
 */
public class THKeyPopView extends ConstraintLayout {

    private String keyPopTag = this.getClass().getName();

    private THKeyBgView keyBgView; // 背景气泡
    private THTextView topText; // 气泡上面的文字
    private THTextView bottomText; // 气泡下面的文字

    public THKeyPopView(Context context) {
        this(context, null);
    }


    public THKeyPopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THKeyPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }


    private void initViews() {
        // With attachToRoot true the inflated children are added to this view, so findViewById
        // below can find them; any id missing from the layout leaves its field null.
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_keyboard_pop, this, true);

        keyBgView = findViewById(R.id.kbv_utlkp_keyboard_bg);
        topText = findViewById(R.id.tv_utlkp_top_text);
        bottomText = findViewById(R.id.tv_utlkp_bottom_text);
    }

    /**
     * view 变化
     *
     * @param itemWidth       item 的宽度
     * @param popDirection     小箭头的方向
     * @param itemText        item 文字
     * @param isButtonMode    是否是按钮样式
     */
    public void changeView(int itemWidth, THKeyBgView.KeyboardPopDirection popDirection,
                           String itemText, boolean isButtonMode) {
        // When the bubble is missing, the labels are left untouched too.
        if (keyBgView == null) {
            Log.e(keyPopTag, "changeView: kbv_utlkp_keyboard_bg is null!");
            return;
        }

        keyBgView.changeView(itemWidth, popDirection);
        updateText(popDirection, itemText, isButtonMode);
    }

    /**
     * 根据 isButtonMode，决定文字的字体和上边距
     * <p>
     * 根据 popDirection，决定下方文字的左右边距
     *
     * @param popDirection  小箭头的位置
     * @param itemText      item 文字内容
     * @param isButtonMode 是否是按钮样式
     */
    private void updateText(THKeyBgView.KeyboardPopDirection popDirection, String itemText,
                            boolean isButtonMode) {
        if (topText == null) {
            Log.e(keyPopTag, "changeView: tv_utlkp_top_text is null!");
            return;
        }

        if (bottomText == null) {
            Log.e(keyPopTag, "changeView: tv_utlkp_bottom_text is null!");
            return;
        }

        // Both labels always receive the same text, and each call sets font and top padding again,
        // so styling from a previous key does not carry over.
        topText.setText(itemText);
        bottomText.setText(itemText);
        if (isButtonMode) { // 按钮样式
            topText.setCustomFontStyle(THFontStyle.TUHU_MEDIUM);
            bottomText.setCustomFontStyle(THFontStyle.TUHU_MEDIUM);
        } else {
            topText.setTypeface(Typeface.DEFAULT_BOLD);
            bottomText.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // Button mode moves both labels down 2dp through top padding; plain mode sets it back to
        // 0.
        int move = DensityUtils2.dp2px(2); // 按钮样式时文字上边距 2dp

        topText.setPadding(0, isButtonMode ? move : 0, 0, 0);
        bottomText.setPadding(0, isButtonMode ? move : 0, 0, 0);

        // Margins change only when the lower label has ConstraintLayout.LayoutParams; with any
        // other params this step is skipped.
        if (bottomText.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomText.getLayoutParams();
            // 根据 popDirection 决定 文字的位置（文字应该居左还是居右）
            switch (popDirection) {
                // LEFT gets a 13dp right margin and RIGHT a 13dp left margin, the same 13dp that
                // THKeyBgView adds per arrow side; the params object is edited in place.
                case LEFT:
                    params.leftMargin = 0;
                    params.rightMargin = DensityUtils2.dp2px(13);
                    break;
                case RIGHT:
                    params.leftMargin = DensityUtils2.dp2px(13);
                    params.rightMargin = 0;
                    break;
                default: // 中间位置不需要额外的边距
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    break;
            }
        }
    }
}
