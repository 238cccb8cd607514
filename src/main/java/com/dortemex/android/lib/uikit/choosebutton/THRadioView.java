/*
 * Radio-button variant of the choose button: maps its own XML attributes onto the shared base
 * fields and supplies the radio glyphs and the disabled-unselected image. Like the check box, its
 * applyAttributes runs inside the base constructor, between inflation and the base's text, icon
 * and padding steps.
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

public class THRadioView extends THBaseChooseButton {

    public THRadioView(Context context) {
        super(context);
    }

    public THRadioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public THRadioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void applyAttributes(Context context, AttributeSet attrs) {
        // Without attributes the base defaults stay: spacing 0, colors -1, and the divider and
        // color setters below are skipped.
        if (context == null || attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THRadioView);
        THDividerColor dividerColor = THDividerColor.GRAY_100;
        THDividerSize dividerSize = THDividerSize.THIN;
        boolean showDivider = false;
        if (typedArray != null) {
            enable = typedArray.getBoolean(R.styleable.THRadioView_radioEnable, true);
            selected = typedArray.getBoolean(R.styleable.THRadioView_radioSelected, false);
            text = typedArray.getString(R.styleable.THRadioView_radioText);
            // The XML value arrives in pixels; the default is defaultSpacing (8 dp) converted,
            // e.g. 24 px at density 3.0.
            spacing = typedArray.getDimensionPixelOffset(
                R.styleable.THRadioView_radioSpacing,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultSpacing, getResources().getDisplayMetrics())
            );
            // Plain integer that refreshIcons later treats as dp.
            iconSize = typedArray.getInteger(R.styleable.THRadioView_radioIconSize, defaultIconSize);
            showDivider = typedArray.getBoolean(R.styleable.THRadioView_radioShowDivider, false);
            // Stored ints are mapped by THDividerColor.getType and THDividerSize.getType, with 1
            // and 0 used when absent.
            dividerColor = THDividerColor.getType(typedArray.getInt(R.styleable.THRadioView_radioDividerColor, 1));
            dividerSize = THDividerSize.getType(typedArray.getInt(R.styleable.THRadioView_radioDividerSize, 0));
            // -1 marks each padding as unset for applyPadding's per-side fallbacks.
            padding = typedArray.getDimensionPixelOffset(R.styleable.THRadioView_radioPadding, -1);
            paddingStart = typedArray.getDimensionPixelOffset(R.styleable.THRadioView_radioPaddingStart, -1);
            paddingEnd = typedArray.getDimensionPixelOffset(R.styleable.THRadioView_radioPaddingEnd, -1);
            paddingTop = typedArray.getDimensionPixelOffset(R.styleable.THRadioView_radioPaddingTop, -1);
            paddingBottom = typedArray.getDimensionPixelOffset(R.styleable.THRadioView_radioPaddingBottom, -1);
            enableSelectedColor = typedArray.getColor(R.styleable.THRadioView_radioEnableSelectedColor, -1);
            disableSelectedColor = typedArray.getColor(R.styleable.THRadioView_radioDisableSelectedColor, -1);
            textColor = typedArray.getColor(R.styleable.THRadioView_radioTextColor, -1);
            // Must follow the last read, since a recycled array cannot be read.
            typedArray.recycle();
        }
        setShowDivider(showDivider);
        setDividerColor(dividerColor);
        setDividerSize(dividerSize);
        // Colors still at -1 become theme colors here, and each of these setters redraws the icon
        // before the base redraws once more.
        setEnableSelectedColor(enableSelectedColor);
        setDisableSelectedColor(disableSelectedColor);
        // -1 is ignored, so gray700 from inflation remains.
        setTextColor(textColor);
    }

    @Override
    protected String getSelectedIcon() {
        // Shown as text in iconTextView for both the enabled and disabled selected states.
        return getResources().getString(R.string.uikit_icon_xianxing_danxuan_xuanzhong);
    }

    @Override
    protected String getEnableUnselectedIcon() {
        return getResources().getString(R.string.uikit_icon_xianxing_danxuan_weixuan);
    }

    @Override
    protected int getDisableUnselectedIcon() {
        // Used only when the radio is disabled and unselected.
        return R.drawable.uikit_radio_disabled_unselected;
    }
}
