/*
 * Builds a choice row with a state icon, an optional single-line label and a divider. Subclasses
 * supply the icon glyphs, the disabled image and the reading of XML attributes. Construction runs
 * in a fixed order: inflate the layout, let the subclass fill the shared fields from attributes,
 * then push the text, icons and padding into the child views. The protected fields are the shared
 * state: subclasses write them in applyAttributes, and refreshIcons and applyPadding read them,
 * with -1 meaning unset for padding and colors. Each state setter stores its value and calls
 * refreshIcons, which redraws the icon from the enable and selected flags.
 */
package com.dortemex.android.lib.uikit.choosebutton;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.divider.THDividerColor;
import com.dortemex.android.lib.uikit.divider.THDividerSize;
import com.dortemex.android.lib.uikit.divider.THDividerView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

/**
 * Des     THBaseChooseButton 是 [单选按钮] 和 [复选按钮] 的抽象类
 */
public abstract class THBaseChooseButton extends LinearLayout {

    /**
     * Container that every padding call applies to.
     */
    protected LinearLayout itemView;
    /**
     * Shows the string glyph in every state except disabled-and-unselected, where iconView shows a
     * drawable instead.
     */
    protected THTextView iconTextView;
    protected ImageView iconView;
    protected THTextView textView;
    protected THDividerView dividerView;

    protected String text;
    /**
     * In dp; subclasses convert it to pixels as the default for their spacing attribute.
     */
    protected final int defaultSpacing = 8;
    /**
     * Gap in pixels used as the end margin of both icon views. It stays 0 when no attributes are
     * given, until setSpacing is called.
     */
    protected int spacing;
    protected final int defaultIconSize = 20;
    /**
     * In dp: refreshIcons turns it into a square pixel size for iconView and passes it unchanged
     * as the glyph's text size.
     */
    protected int iconSize = 20;
    protected boolean enable = true;
    protected boolean selected = false;
    /**
     * -1 means unset. Any other value overrides all four sides in applyPadding, which then
     * replaces each -1 side with its resolved pixel value.
     */
    protected int padding = -1;
    protected int paddingStart = -1;
    protected int paddingEnd = -1;
    protected int paddingTop = -1;
    protected int paddingBottom = -1;
    /**
     * -1 means unset and is resolved to a theme color by its setter. Since -1 is also the int of
     * opaque white, white cannot be chosen this way.
     */
    protected int disableSelectedColor = -1;
    protected int enableSelectedColor = -1;
    protected int textColor = -1;

    // true once the layout has been inflated and the child views are available
    protected boolean inflated = false;

    public THBaseChooseButton(Context context) {
        this(context, null);
    }

    public THBaseChooseButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THBaseChooseButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context, attrs);
    }

    /**
     * Order matters: applyAttributes calls divider setters that do nothing before inflation, and
     * setText, refreshIcons and applyPadding read the fields that applyAttributes fills.
     */
    private void setupView(Context context, AttributeSet attrs) {
        inflateLayout(context);
        applyAttributes(context, attrs);
        setText(text);
        refreshIcons();
        applyPadding();
    }

    private void inflateLayout(Context context) {
        if (context == null) {
            return;
        }
        // Attaches the layout to this view, so the ids below are looked up among its children.
        LayoutInflater.from(context).inflate(R.layout.uikit_tuhu_layout_choose_button, this, true);
        itemView = (LinearLayout) findViewById(R.id.iv_lutr_chooseButton_item);
        iconView = (ImageView) findViewById(R.id.iv_lutr_chooseButton_icon);
        iconTextView = (THTextView) findViewById(R.id.tv_lutr_chooseButton_icon);
        textView = (THTextView) findViewById(R.id.tv_lutr_chooseButton_text);
        dividerView = (THDividerView) findViewById(R.id.dv_lutr_chooseButton_divider);
        setOrientation(LinearLayout.VERTICAL);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // textColor is still -1 here because attributes are read after inflation, so gray700 is
        // applied first and the subclass's setTextColor call may replace it later.
        textView.setTextColor(textColor == -1 ? getResources().getColor(R.color.gray700) : textColor);
        // Guards refreshIcons and the divider setters, which would otherwise touch null views.
        inflated = true;
    }

    protected abstract void applyAttributes(Context context, AttributeSet attrs);

    private void refreshIcons() {
        if (!inflated) {
            return;
        }
        iconTextView.setTextSize(iconSize);
        // Converts the dp size to pixels, e.g. 20 dp at density 2.0 gives a 40 x 40 px icon.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
        iconParams.setMarginEnd(spacing);
        iconView.setLayoutParams(iconParams);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams iconTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconTextParams.setMarginEnd(spacing);
        iconTextView.setLayoutParams(iconTextParams);
        if (enable) {
            iconView.setVisibility(GONE);
            iconTextView.setVisibility(VISIBLE);
            if (selected) {
                // 可用 已选中
                iconTextView.setText(getSelectedIcon());
                iconTextView.setTextColor(enableSelectedColor);
            } else {
                // 可用 未选中
                iconTextView.setText(getEnableUnselectedIcon());
                iconTextView.setTextColor(ColorPalette.getInstance().getGray300());
            }
        } else {
            // Disabling clears the click listener on this view, and nothing here restores it when
            // enable becomes true again, so a caller that re-enables must set its listener again.
            setOnClickListener(null);
            if (selected) {
                // 不可用 已选中
                iconTextView.setVisibility(VISIBLE);
                iconView.setVisibility(GONE);
                iconTextView.setText(getSelectedIcon());
                iconTextView.setTextColor(disableSelectedColor);
            } else {
                // 不可用 未选中
                iconTextView.setVisibility(GONE);
                // Only this state uses a drawable rather than a glyph, which is why iconTextView
                // is hidden.
                iconView.setImageResource(getDisableUnselectedIcon());
                iconView.setVisibility(VISIBLE);
            }
        }
    }

    protected abstract String getSelectedIcon();

    protected abstract String getEnableUnselectedIcon();

    protected abstract int getDisableUnselectedIcon();

    private void applyPadding() {
        // Each side takes padding if set, else its own value, else 0 for start and end or
        // DensityUtils2.dp2px(12.0F) for top and bottom; e.g. padding -1 and paddingStart 10 give
        // start 10 and end 0.
        int paddingStartApply = padding != -1 ? padding : paddingStart != -1 ? paddingStart : 0;
        int paddingEndApply = padding != -1 ? padding : paddingEnd != -1 ? paddingEnd : 0;
        int paddingTopApply = padding != -1 ? padding : paddingTop != -1 ? paddingTop : DensityUtils2.dp2px(12.0F);
        int paddingBottomApply = padding != -1 ? padding : paddingBottom != -1 ? paddingBottom : DensityUtils2.dp2px(12.0F);
        itemView.setPadding(paddingStartApply, paddingTopApply, paddingEndApply, paddingBottomApply);
        // Resolved values are written back so the single-side setters below, which reuse the other
        // three fields, never pass -1 to setPadding.
        paddingTop = paddingTopApply;
        paddingStart = paddingStartApply;
        paddingEnd = paddingEndApply;
        paddingBottom = paddingBottomApply;
    }

    /**
     * 按钮状态是否为选中状态
     *
     * @return true 为 已选中
     */
    public boolean isButtonSelected() {
        return selected;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * 设置按钮的状态为选中状态
     *
     * @param selected true 为 已选中
     */
    public void setButtonSelected(boolean selected) {
        // Only redraws the icon; no listener is notified.
        this.selected = selected;
        refreshIcons();
    }

    public void setDisableSelectedColor(int disable) {
        // -1 resolves to ThemeManager's getThemeColor200 for the current themeType.
        this.disableSelectedColor = disable == -1 ? ThemeManager.getInstance().getThemeColor200(ThemeManager.getInstance().themeType) : disable;
        refreshIcons();
    }

    public void setDividerColor(THDividerColor type) {
        // Like the other divider setters, this does nothing before inflation.
        if (!inflated) {
            return;
        }
        dividerView.setDividerColor(type);
    }

    public void setDividerSize(THDividerSize type) {
        if (!inflated) {
            return;
        }
        dividerView.setDividerSize(type);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        refreshIcons();
    }

    public void setEnableSelectedColor(int enable) {
        // -1 resolves to ThemeManager's themeColor.
        this.enableSelectedColor = enable == -1 ? ThemeManager.getInstance().themeColor : enable;
        refreshIcons();
    }

    public void setIconSize(int dp) {
        this.iconSize = dp;
        refreshIcons();
    }

    public void setShowDivider(boolean show) {
        if (!inflated) {
            return;
        }
        dividerView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setSpacing(int spacing) {
        // Takes dp, unlike the XML attribute, which arrives in pixels; e.g. 8 dp at density 3.0
        // stores 24 px.
        this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, getResources().getDisplayMetrics());
        refreshIcons();
    }

    public void setText(String text) {
        // Ignored before inflation, and in that case this.text is not updated either.
        if (textView != null) {
            this.text = text;
            textView.setText(text);
            // The label is hidden when ObjectUtil.checkNotNull rejects the text.
            textView.setVisibility(ObjectUtil.checkNotNull(this.text) ? VISIBLE : GONE);
        }
    }

    public void setTextColor(int textColor) {
        // -1 is ignored, so the current color (gray700 by default) stays.
        if (textView != null && textColor != -1) {
            this.textColor = textColor;
            textView.setTextColor(this.textColor);
        }
    }

    /**
     * 内边距-整体
     */
    public void setViewPadding(int padding) {
        // Values are in pixels and go straight to itemView; the padding field itself is left
        // unchanged.
        paddingTop = padding;
        paddingBottom = padding;
        paddingStart = padding;
        paddingEnd = padding;
        itemView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    /**
     * 内边距-底部
     */
    public void setViewPaddingBottom(int padding) {
        paddingBottom = padding;
        itemView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    /**
     * 内边距-结尾
     */
    public void setViewPaddingEnd(int padding) {
        paddingEnd = padding;
        itemView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    /**
     * 内边距-开头
     */
    public void setViewPaddingStart(int padding) {
        paddingStart = padding;
        itemView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    /**
     * 内边距-顶部
     */
    public void setViewPaddingTop(int padding) {
        paddingTop = padding;
        itemView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }
}
