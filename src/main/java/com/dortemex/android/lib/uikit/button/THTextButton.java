/*
 * Lays out a text label and an icon-font glyph inside a LinearLayout, with the icon left of, right
 * of or above the text according to an orientation value. Settings come from initDefaults, then
 * from XML attributes or a constructor argument, and setupLayout builds the two child views from
 * them. Colours follow buttonEnabled: when enabled both views get a pressed/normal ColorStateList,
 * when disabled one flat colour. The setters for text, icon, size, weight and spacing act on the
 * current child views, so they do nothing until setupLayout has run.
 */
package com.dortemex.android.lib.uikit.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.textview.THTextView;

/**
 * 图标与文字组合的文字按钮，图标可排列在文字的左侧、右侧或上方
 */
public class THTextButton extends LinearLayout {

    /**
     * Both views are replaced with new instances on every setupLayout call, so references taken
     * earlier go stale.
     */
    private THTextView textView;
    private THTextView iconView;
    /**
     * Holds a THTextButtonOrientation value; it decides both child order and which margin
     * setSpacing writes.
     */
    private int orientation;
    /**
     * Sizes are applied only when setupLayout creates the views; later changes go through
     * setIconSize and setTextSize.
     */
    private int iconSize;
    private int textSize;
    private int textColor;
    private int pressedColor;
    private int disableColor;
    private final String logTag = "THTextButton";
    private final int gravity = Gravity.CENTER;
    private int extraOffset;
    /**
     * Only affects colours chosen in updateColors; it doesn't call setEnabled, so clicks are not
     * blocked by it.
     */
    private boolean buttonEnabled = true;

    public THTextButton(@NonNull Context context) {
        this(context, null);
    }

    public THTextButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THTextButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are set first so attributes missing from XML still have values before
        // initFromAttributes reads them.
        initDefaults();
        initFromAttributes(context, attrs);
    }

    /**
     * Builds the button in code: defaults apply, the given orientation replaces the default, and
     * the views are created at once, with no text, icon or spacing set.
     */
    public THTextButton(Context context, int orientation) {
        super(context);
        // 如果不使用attrs文件，使用java创建组件时
        initDefaults();
        this.orientation = orientation;
        setupLayout();
    }

    private void initDefaults() {
        orientation = THTextButtonOrientation.LEFT.getValue();
        iconSize = 18;
        textSize = 18;
        textColor = getContext().getResources().getColor(R.color.gray600);
        pressedColor = getContext().getResources().getColor(R.color.gray700);
        disableColor = getContext().getResources().getColor(R.color.gray200);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // With null attrs this returns before setupLayout, so no child views exist and the view
        // setters do nothing.
        if (null == context || null == attrs) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THTextButton);
        // 添加属性支持
        String button_text = "",button_icon = "";
        int button_spacing = 0;
        boolean button_is_bold = false;
        if (null != typedArray) {
            orientation = typedArray.getInt(R.styleable.THTextButton_uikitTextButtonOrientation, THTextButtonOrientation.LEFT.getValue());
            iconSize = typedArray.getInt(R.styleable.THTextButton_uikitTextButtonIconSize, 18);
            textSize = typedArray.getInt(R.styleable.THTextButton_uikitTextButtonTextSize, 18);
            button_spacing = typedArray.getDimensionPixelOffset(R.styleable.THTextButton_uikitTextButtonSpacing, 0);
            button_text = typedArray.getString(R.styleable.THTextButton_uikitTextButtonText);
            button_icon = typedArray.getString(R.styleable.THTextButton_uikitTextButtonIcon);
            // Text is bold by default when built from XML.
            button_is_bold = typedArray.getBoolean(R.styleable.THTextButton_uikitTextButtonIsBold,true);
            buttonEnabled = typedArray.getBoolean(R.styleable.THTextButton_uikitTextButtonEnabled,true);
            textColor = typedArray.getColor(R.styleable.THTextButton_uikitTextButtonColor,
                    getContext().getResources().getColor(R.color.gray600));
            pressedColor = typedArray.getColor(R.styleable.THTextButton_uikitTextButtonPressedColor,
                    getContext().getResources().getColor(R.color.gray700));
            disableColor = typedArray.getColor(R.styleable.THTextButton_uikitTextButtonDisableColor,
                    getContext().getResources().getColor(R.color.gray200));
            // 回收属性
            typedArray.recycle();
        }
        // Views must exist before the text, icon, weight and spacing calls below, which all skip
        // when their view is null.
        setupLayout();
        setButtonText(button_text);
        setButtonIcon(button_icon);
        setTextBold(button_is_bold);
        // This must follow setupLayout, because addView gives textView the
        // LinearLayout.LayoutParams that setSpacing requires.
        setSpacing(button_spacing);
    }

    public void setButtonText(String text){
        if(null != textView){
            textView.setText(text);
        }
    }

    /**
     * The icon is a string drawn in the icon font set in setupLayout, not an image resource.
     */
    public void setButtonIcon(String text){
        if(null != iconView){
            iconView.setText(text);
        }
    }

    public void setIconSize(int pixelSize){
        if(iconView != null){
            iconView.setTextSize(pixelSize);
        }
    }

    public void setTextBold(boolean isBold){
        if (textView != null) {
            Typeface typeface = isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
            textView.setTypeface(typeface);
        }
    }

    /**
     * Disabling switches both views to disableColor at once; enabling restores the pressed/normal
     * list from the current colours.
     */
    public void setButtonEnabled(boolean enabled) {
        buttonEnabled = enabled;
        updateColors();
    }

    public boolean isButtonEnabled() {
        return buttonEnabled;
    }

    public void setTextButtonColor(int normalColor, int pressedColor) {
        this.textColor = normalColor;
        this.pressedColor = pressedColor;
        updateColors();
    }

    public void setTextButtonDisableColor(int color) {
        this.disableColor = color;
        updateColors();
    }

    public void setTextSize(int pixelSize){
        if (textView != null) {
            textView.setTextSize(pixelSize);
        }
    }

    /**
     * Children are added only when orientation equals RIGHT, LEFT or TOP; any other value leaves
     * the layout empty. LEFT and TOP add the icon first and differ only in axis.
     */
    private void setupLayout() {
        setGravity(gravity);

        textView = new THTextView(getContext());
        iconView = new THTextView(getContext());

        iconView.setCustomFontStyle(THFontStyle.TUHU_ICONFONT);
        textView.setTextSize(textSize);
        iconView.setTextSize(iconSize);

        // updateColors runs on the fresh views before they are attached, so new instances never
        // show default text colours.
        updateColors();
        // Old children are removed so a repeated call doesn't stack extra views.
        removeAllViews();
        // 按排列方向添加图标和文字
        if (orientation == THTextButtonOrientation.RIGHT.getValue()) {
            addView(textView);
            addView(iconView);
            setOrientation(LinearLayout.HORIZONTAL);
        } else if (orientation == THTextButtonOrientation.LEFT.getValue()) {
            addView(iconView);
            addView(textView);
            setOrientation(LinearLayout.HORIZONTAL);
        } else if (orientation == THTextButtonOrientation.TOP.getValue()) {
            addView(iconView);
            addView(textView);
            setOrientation(LinearLayout.VERTICAL);
        }

    }

    private ColorStateList createTextColorStateList() {
        // Order matters: a ColorStateList picks the first matching state set, and the empty set
        // matches every state, so it must stay last or pressedColor would never show.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        int[] colors = new int[]{
                pressedColor,
                textColor
        };
        return new ColorStateList(states, colors);
    }

    private void updateColors(){
        if (iconView == null || textView == null) {
            Log.e(logTag, "setBackgroundAndColor: mTvIcon or mTvText is null");
            return;
        }
        if (buttonEnabled) {
            iconView.setTextColor(createTextColorStateList());
            textView.setTextColor(createTextColorStateList());
        } else {
            iconView.setTextColor(disableColor);
            textView.setTextColor(disableColor);
        }
    }

    /**
     * The gap goes on the text's side facing the icon: LEFT sets leftMargin, RIGHT sets
     * rightMargin, TOP sets topMargin, e.g. spacing 12 with LEFT puts 12 pixels between icon and
     * text.
     */
    public void setSpacing(int spacing) {
        if (null != textView) {
            if (textView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                if (orientation == THTextButtonOrientation.LEFT.getValue()) {
                    layoutParams.leftMargin = spacing;
                } else if (orientation == THTextButtonOrientation.RIGHT.getValue()) {
                    layoutParams.rightMargin = spacing;
                } else if (orientation == THTextButtonOrientation.TOP.getValue()) {
                    layoutParams.topMargin = spacing;
                }
                textView.setLayoutParams(layoutParams);
            }
        }
    }
}
