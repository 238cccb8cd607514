/*
 * Check-box variant of the choose button: reads its XML attributes into the shared base fields and
 * supplies the check-box glyphs and the disabled-unselected image. applyAttributes runs from the
 * base constructor after the layout is inflated and before the base applies text, icons and
 * padding, so every field it sets is what those steps then use.
 */
package com.dortemex.android.lib.uikit.choosebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.divider.THDividerColor;
import com.dortemex.android.lib.uikit.divider.THDividerSize;

public class THCheckBoxView extends THBaseChooseButton {

    public THCheckBoxView(Context context) {
        super(context);
    }

    public THCheckBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public THCheckBoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void applyAttributes(Context context, AttributeSet attrs) {
        // Without attributes the base defaults stay: spacing 0, colors -1, and none of the divider
        // or color setters are called.
        if (context == null || attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THCheckBoxView);
        THDividerColor dividerColor = THDividerColor.GRAY_100;
        THDividerSize dividerSize = THDividerSize.THIN;
        boolean showDivider = false;
        if (typedArray != null) {
            enable = typedArray.getBoolean(R.styleable.THCheckBoxView_uikitCheckBoxEnable, true);
            selected = typedArray.getBoolean(R.styleable.THCheckBoxView_uikitCheckBoxSelected, false);
            text = typedArray.getString(R.styleable.THCheckBoxView_uikitCheckBoxText);
            // The XML value arrives in pixels; the default is defaultSpacing (8 dp) converted,
            // e.g. 16 px at density 2.0.
            spacing = typedArray.getDimensionPixelOffset(
                R.styleable.THCheckBoxView_uikitCheckBoxSpacing,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultSpacing, getResources().getDisplayMetrics())
            );
            // Read as a plain integer that refreshIcons treats as dp.
            iconSize = typedArray.getInteger(R.styleable.THCheckBoxView_uikitCheckBoxIconSize, defaultIconSize);
            showDivider = typedArray.getBoolean(R.styleable.THCheckBoxView_uikitCheckBoxShowDivider, false);
            // Stored ints are mapped by THDividerColor.getType and THDividerSize.getType, with 1
            // and 0 as the values used when the attribute is absent.
            dividerColor = THDividerColor.getType(typedArray.getInt(R.styleable.THCheckBoxView_uikitCheckBoxDividerColor, 1));
            dividerSize = THDividerSize.getType(typedArray.getInt(R.styleable.THCheckBoxView_uikitCheckBoxDividerSize, 0));
            // -1 marks each padding as unset so applyPadding can choose per-side fallbacks.
            padding = typedArray.getDimensionPixelOffset(R.styleable.THCheckBoxView_uikitCheckBoxPadding, -1);
            paddingStart = typedArray.getDimensionPixelOffset(R.styleable.THCheckBoxView_uikitCheckBoxPaddingStart, -1);
            paddingEnd = typedArray.getDimensionPixelOffset(R.styleable.THCheckBoxView_uikitCheckBoxPaddingEnd, -1);
            paddingTop = typedArray.getDimensionPixelOffset(R.styleable.THCheckBoxView_uikitCheckBoxPaddingTop, -1);
            paddingBottom = typedArray.getDimensionPixelOffset(R.styleable.THCheckBoxView_uikitCheckBoxPaddingBottom, -1);
            enableSelectedColor = typedArray.getColor(R.styleable.THCheckBoxView_uikitCheckBoxEnableSelectedColor, -1);
            disableSelectedColor = typedArray.getColor(R.styleable.THCheckBoxView_uikitCheckBoxDisableSelectedColor, -1);
            textColor = typedArray.getColor(R.styleable.THCheckBoxView_uikitCheckBoxTextColor, -1);
            // Must stay after the last read, since a recycled array cannot be read.
            typedArray.recycle();
        }
        setShowDivider(showDivider);
        setDividerColor(dividerColor);
        setDividerSize(dividerSize);
        // Colors left at -1 are resolved here to theme colors. Each of these setters also calls
        // refreshIcons early; the base redraws again after this method returns.
        setEnableSelectedColor(enableSelectedColor);
        setDisableSelectedColor(disableSelectedColor);
        // -1 is ignored here, leaving the gray700 set during inflation.
        setTextColor(textColor);
    }

    @Override
    protected String getSelectedIcon() {
        // Returned strings are shown as text in iconTextView, not as images.
        return getResources().getString(R.string.uikit_icon_mianxing_fuxuan_yixuan);
    }

    @Override
    protected String getEnableUnselectedIcon() {
        return getResources().getString(R.string.uikit_icon_xianxing_fuxuan_weixuan);
    }

    @Override
    protected int getDisableUnselectedIcon() {
        // Used only when the box is disabled and unselected.
        return R.drawable.uikit_check_box_disabled_unselected;
    }
}
