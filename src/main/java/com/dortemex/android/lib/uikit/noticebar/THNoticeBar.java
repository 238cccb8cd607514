/*
 * Horizontal notice bar that inflates an icon, a message, an action button, a close button and a
 * collapse indicator into itself and styles them from its fields. The constructor fills defaults,
 * readAttributes overlays XML attributes and padding fallbacks, then initViews inflates the layout
 * and runs applyType, updateLayoutMode and updatePadding in that order. Fluent setters change a
 * field and re-run the matching update step. A collapsible bar hides the action and close buttons,
 * counts the laid-out lines in a posted task to decide whether the text overflows maxLines, and
 * switches between limited and full text when the bar is tapped.
 */
package com.dortemex.android.lib.uikit.noticebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

/**
 * NoticeBar 通告栏
 */
public class THNoticeBar extends LinearLayout {

    private boolean collapsible;
    private boolean closeable;
    private String text;
    private String iconText;
    private String buttonText;
    /**
     * Number of lines shown while collapsed; Integer.MAX_VALUE means no limit, and collapsing only
     * applies for values from 1 up to MAX_VALUE - 1.
     */
    private int maxLines;
    private int leftTopRadius;
    private int leftBottomRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int paddingTop;
    private int paddingBottom;
    private int paddingStart;
    private int paddingEnd;
    private int backgroundColor;
    private int textColor;
    private int iconColor;
    private int buttonTextColor;
    private int buttonBorderColor;
    private int collapseBtnColor;
    private int textSizeResId;
    private int buttonTextSizeResId;
    private int buttonPaddingTop;
    private int buttonPaddingBottom;
    private int buttonPaddingStart;
    private int buttonPaddingEnd;
    /**
     * expanded is the user's toggle state; overflowing becomes true only after the posted
     * line-count check finds more lines than maxLines, and until then updateCollapseText changes
     * nothing.
     */
    private boolean expanded;
    private boolean overflowing;
    private boolean showIcon;
    private View.OnClickListener closeClickListener;
    private View.OnClickListener collapseClickListener;
    private View.OnClickListener buttonClickListener;
    private THTextView closeView, textView, iconView, buttonView;
    private THTextView collapseView;
    /**
     * Tag for the error logged when setNoticeBarCollapsible gets a negative line count.
     */
    private String logTag = getClass().getName();

    /**
     * Palette colours read once per instance; applyType compares the current colours against these
     * exact values to tell the stock type colours apart from colours set by the caller.
     */
    private final int red600 = ColorPalette.getInstance().getRed600();
    private final int red200 = ColorPalette.getInstance().getRed200();
    private final int red50 = ColorPalette.getInstance().getRed50();
    private final int green600 = ColorPalette.getInstance().getGreen600();
    private final int green200 = ColorPalette.getInstance().getGreen200();
    private final int green50 = ColorPalette.getInstance().getGreen50();
    private final int orange600 = ColorPalette.getInstance().getOrange600();
    private final int orange200 = ColorPalette.getInstance().getOrange200();
    private final int orange50 = ColorPalette.getInstance().getOrange50();

    /**
     * TIPS is the default style; readAttributes overwrites it only when an attribute set is
     * supplied.
     */
    private THNoticeBarType type = THNoticeBarType.TIPS;
    /**
     * True when a nonzero top or bottom padding came from XML, or after setNoticeBarPadding;
     * updatePadding then uses the explicit padding instead of the 36dp minimum height and 6dp text
     * margins.
     */
    private boolean hasVerticalPadding;

    public THNoticeBar(Context context) {
        this(context, null);
    }

    public THNoticeBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THNoticeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are assigned first because readAttributes skips its attribute block when attrs
        // is null, as with the one-argument constructor, leaving these values in place; initViews
        // must run last since it reads every field.
        this.maxLines = Integer.MAX_VALUE;
        this.leftTopRadius = 0;
        this.leftBottomRadius = 0;
        this.rightTopRadius = 0;
        this.rightBottomRadius = 0;
        this.paddingTop = 0;
        this.paddingBottom = 0;
        this.paddingStart = 0;
        this.paddingEnd = 0;
        this.expanded = false;
        this.overflowing = false;
        this.backgroundColor = orange50;
        this.textColor = orange600;
        this.iconColor = orange600;
        this.buttonTextColor = orange600;
        this.buttonBorderColor = orange600;
        this.collapseBtnColor = orange200;
        this.showIcon = true;
        this.textSizeResId = R.style.UIKIT_CN12_medium16;
        this.buttonTextSizeResId = R.style.UIKIT_CN12_medium16;
        this.buttonPaddingTop = 0;
        this.buttonPaddingBottom = 0;
        this.buttonPaddingStart = 0;
        this.buttonPaddingEnd = 0;
        readAttributes(context, attrs);
        initViews();
    }

    /**
     * get extra attribute values
     *
     * @param context  Context object
     * @param attrs    AttributeSet object
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Both context and attrs must be present; otherwise only the padding fallbacks at the end
        // of this method apply.
        if (null != context && null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THNoticeBar);
            if (null != typedArray) {
                // A missing type attribute reads as 0, which maps to TIPS.
                type = THNoticeBarType.getType(typedArray.getInt(R.styleable.THNoticeBar_uikitNoticeBarType, 0));
                text = typedArray.getString(R.styleable.THNoticeBar_uikitNoticeBarText);
                buttonText = typedArray.getString(R.styleable.THNoticeBar_uikitNoticeBarButtonText);
                closeable = typedArray.getBoolean(R.styleable.THNoticeBar_uikitNoticeBarCloseable, false);
                collapsible = typedArray.getBoolean(R.styleable.THNoticeBar_uikitNoticeBarCollapsible, false);
                // The radii and paddings below are pixel offsets; for the paddings, 0 also means
                // not set.
                maxLines = typedArray.getInt(R.styleable.THNoticeBar_uikitNoticeBarMaxLines, Integer.MAX_VALUE);
                leftTopRadius = typedArray.getDimensionPixelOffset(R.styleable.THNoticeBar_uikitNoticeBarLeftTopRadius, 0);
                leftBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.THNoticeBar_uikitNoticeBarLeftBottomRadius, 0);
                rightTopRadius = typedArray.getDimensionPixelOffset(R.styleable.THNoticeBar_uikitNoticeBarRightTopRadius, 0);
                rightBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.THNoticeBar_uikitNoticeBarRightBottomRadius, 0);
                paddingTop = typedArray.getDimensionPixelOffset(R.styleable.THNoticeBar_uikitNoticeBarPaddingTop, 0);
                paddingBottom = typedArray.getDimensionPixelOffset(R.styleable.THNoticeBar_uikitNoticeBarPaddingBottom, 0);
                paddingStart = typedArray.getDimensionPixelOffset(R.styleable.THNoticeBar_uikitNoticeBarPaddingStart, 0);
                paddingEnd = typedArray.getDimensionPixelOffset(R.styleable.THNoticeBar_uikitNoticeBarPaddingEnd, 0);
                // The fallbacks here match the constructor defaults, so the result is the same
                // whether or not an attribute set was supplied.
                backgroundColor = typedArray.getColor(R.styleable.THNoticeBar_uikitNoticeBarBackground, orange50);
                textColor = typedArray.getColor(R.styleable.THNoticeBar_uikitNoticeBarTextColor, orange600);
                iconColor = typedArray.getColor(R.styleable.THNoticeBar_uikitNoticeBarIconColor, orange600);
                buttonTextColor = typedArray.getColor(R.styleable.THNoticeBar_uikitNoticeBarButtonTextColor, orange600);
                buttonBorderColor = typedArray.getColor(R.styleable.THNoticeBar_uikitNoticeBarButtonBorderColor, orange600);
                collapseBtnColor = typedArray.getColor(R.styleable.THNoticeBar_uikitNoticeBarCollapsibleBtnColor, orange200);
                iconText = typedArray.getString(R.styleable.THNoticeBar_uikitNoticeBarIconText);
                showIcon = typedArray.getBoolean(R.styleable.THNoticeBar_uikitNoticeBarShowIcon, true);
                textSizeResId = typedArray.getResourceId(R.styleable.THNoticeBar_uikitNoticeBarTextSizeResId, R.style.UIKIT_CN12_medium16);
                buttonTextSizeResId = typedArray.getResourceId(R.styleable.THNoticeBar_uikitNoticeBarButtonTextSizeResId, R.style.UIKIT_CN12_medium16);
                buttonPaddingTop = typedArray.getDimensionPixelOffset(R.styleable.THNoticeBar_uikitNoticeBarButtonPaddingTop, 0);
                buttonPaddingBottom = typedArray.getDimensionPixelOffset(R.styleable.THNoticeBar_uikitNoticeBarButtonPaddingBottom, 0);
                buttonPaddingStart = typedArray.getDimensionPixelOffset(R.styleable.THNoticeBar_uikitNoticeBarButtonPaddingStart, 0);
                buttonPaddingEnd = typedArray.getDimensionPixelOffset(R.styleable.THNoticeBar_uikitNoticeBarButtonPaddingEnd, 0);
                typedArray.recycle();
            }
        }

        // A zero padding is treated as unset: start and end fall back to 12dp, top and bottom to
        // 6dp. hasVerticalPadding is taken before the vertical fallbacks so it reflects only
        // explicit values; with no vertical padding in XML it is false and the 6dp values reach
        // only the close view's padding.
        paddingStart = paddingStart == 0 ? DensityUtils2.dp2px(12) : paddingStart;
        paddingEnd = paddingEnd == 0 ? DensityUtils2.dp2px(12) : paddingEnd;
        hasVerticalPadding = paddingTop != 0 || paddingBottom != 0;
        paddingTop = paddingTop == 0 ? DensityUtils2.dp2px(6) : paddingTop;
        paddingBottom = paddingBottom == 0 ? DensityUtils2.dp2px(6) : paddingBottom;
    }

    /**
     * initialize views
     */
    private void initViews() {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        // Inflating with attachToRoot true makes the layout's children children of this bar, so
        // the findViewById calls below find them directly.
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_notice_bar, this, true);
        this.iconView = findViewById(R.id.tv_utlnb_icon);
        this.textView = findViewById(R.id.tv_utlnb_text);
        this.buttonView = findViewById(R.id.tv_utlnb_button);
        this.closeView = findViewById(R.id.tv_utlnb_close);
        this.collapseView = findViewById(R.id.tv_utlnb_change_status);
        this.textView.setText(text);
        this.textView.setTextAppearance(textSizeResId);
        // applyType sets the colours before updateLayoutMode decides which buttons are visible;
        // the icon visibility is applied last, from the showIcon field.
        applyType();
        updateLayoutMode();
        updatePadding();
        setNoticeBarShowIcon(this.showIcon);
    }

    /**
     * click 'close' button
     */
    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        // The bar hides itself before the caller's listener runs, so the listener sees it already
        // gone; the tracking call runs last.
        setVisibility(GONE);
        if (this.closeClickListener != null) {
            this.closeClickListener.onClick(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * click 'expand/collapse' button
     */
    @SensorsDataInstrumented
    private void onExpandClick(View view) {
        // Without the text view there is nothing to collapse, so only the click is reported.
        if (null == this.textView) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // The toggle always flips expanded, but updateCollapseText only changes the line limit and
        // the glyph once overflowing has been set.
        this.expanded = !this.expanded;
        updateCollapseText();
        if (this.collapseClickListener != null) {
            this.collapseClickListener.onClick(view);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * click 'function' button
     */
    @SensorsDataInstrumented
    private void onButtonClick(View view) {
        // The listener is read at click time, so it may be set before or after the bar is laid
        // out.
        if (this.buttonClickListener != null) {
            this.buttonClickListener.onClick(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * update background color
     */
    private void updateBackground() {
        // Each corner radius is given twice, once per axis, in the order top-left, top-right,
        // bottom-right, bottom-left; changing the colour or any radius rebuilds the whole
        // drawable.
        setBackground(
                DrawableUtil.getDrawable(new float[]{
                        this.leftTopRadius, this.leftTopRadius,
                        this.rightTopRadius, this.rightTopRadius,
                        this.rightBottomRadius, this.rightBottomRadius,
                        this.leftBottomRadius, this.leftBottomRadius}, this.backgroundColor, 0, 0));
    }

    /**
     * update 'close' button
     */
    private void updateCloseButton() {
        if (null != this.closeView) {
            // The click handler is re-attached on every call, whether or not the view ends up
            // visible.
            this.closeView.setVisibility(this.closeable ? VISIBLE : GONE);
            this.closeView.setOnClickListener(this::onCloseClick);
        }
    }

    /**
     * update 'collapse' button
     */
    private void updateCollapseButton() {
        if (null != this.collapseView) {
            // The glyph resets to the expand icon on every call, and the indicator is visible only
            // for a collapsible bar with maxLines between 1 and MAX_VALUE - 1; the posted check in
            // updateLayoutMode may still hide it afterwards.
            this.collapseView.setText(getContext().getString(R.string.uikit_icon_mianxing_xiala));
            this.collapseView.setVisibility(this.collapsible && this.maxLines != Integer.MAX_VALUE && this.maxLines > 0 ? VISIBLE : GONE);
            // The toggle listener goes on the whole bar rather than on the indicator, so a tap
            // anywhere on the bar expands or collapses the text.
            setOnClickListener(this::onExpandClick);
        }
    }

    /**
     * update 'collapse' button content
     */
    private void updateCollapseText() {
        // Collapsed restores the maxLines limit and shows the expand glyph; expanded lifts the
        // limit and shows the collapse glyph. With maxLines 0 the collapsed state keeps whatever
        // limit the text already has.
        if (this.overflowing) {
            if (!this.expanded) {
                this.collapseView.setText(getContext().getString(R.string.uikit_icon_mianxing_xiala));
                if (this.maxLines > 0) {
                    this.textView.setMaxLines(this.maxLines);
                }
            } else {
                this.collapseView.setText(getContext().getString(R.string.uikit_icon_mianxing_shouqi));
                this.textView.setMaxLines(Integer.MAX_VALUE);
            }
        }
    }

    /**
     * update layout style
     */
    private void updateLayoutMode() {
        // Nothing happens until all four views exist.
        if (null == this.buttonView || null == this.closeView || null == this.collapseView || null == this.textView) {
            return;
        }
        if (this.collapsible) {
            this.buttonView.setVisibility(GONE);
            this.closeView.setVisibility(GONE);
            updateCollapseButton();
            // The text is first left unlimited so the count taken in the posted task covers its
            // full length; posting waits for the text view's layout, since TextView.getLineCount
            // returns 0 before a layout exists.
            this.textView.setMaxLines(Integer.MAX_VALUE);
            if (this.maxLines != Integer.MAX_VALUE && this.maxLines > 0) {
                this.textView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with maxLines 2 and text laid out on 4 lines, the indicator
                        // shows, overflowing becomes true and, since expanded is false, the text
                        // is cut back to 2 lines; at 2 lines or fewer the indicator is hidden.
                        if (textView.getLineCount() <= maxLines) {
                            collapseView.setVisibility(GONE);
                        } else {
                            collapseView.setVisibility(VISIBLE);
                            overflowing = true;
                            updateCollapseText();
                        }
                    }
                });
            }
        } else {
            // A non-collapsible bar shows the action and close buttons according to their own
            // settings instead.
            this.collapseView.setVisibility(GONE);
            updateButton();
            updateCloseButton();
        }
    }

    /**
     * update 'function' button
     */
    private void updateButton() {
        if (null != this.buttonView) {
            this.buttonView.setText(this.buttonText);
            // The button appears only when ObjectUtil.checkNotNull accepts the text; text,
            // appearance, padding and listener are re-applied on every call, so each button setter
            // goes through here.
            this.buttonView.setVisibility(ObjectUtil.checkNotNull(this.buttonText) ? VISIBLE : GONE);
            this.buttonView.setTextAppearance(buttonTextSizeResId);
            this.buttonView.setPadding(this.buttonPaddingStart, this.buttonPaddingTop, this.buttonPaddingEnd, this.buttonPaddingBottom);
            this.buttonView.setOnClickListener(this::onButtonClick);
        }
    }

    /**
     * update padding distance
     */
    private void updatePadding() {
        // Without explicit vertical padding the bar gets a 36dp minimum height and 6dp top and
        // bottom margins on the text; with it, both drop to 0 and the padding alone sets the
        // height.
        int defaultHeight = 36;
        setMinimumHeight(DensityUtils2.dp2px(hasVerticalPadding ? 0 : defaultHeight));
        if (null != this.textView && this.textView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.textView.getLayoutParams();
            params.topMargin = hasVerticalPadding ? 0 : DensityUtils2.dp2px(6);
            params.bottomMargin = hasVerticalPadding ? 0 : DensityUtils2.dp2px(6);
        }
        // When closeable, the end and vertical spacing move onto the close view, plus 12dp on its
        // start side, and the bar keeps only its start padding; with the defaults that is 12dp
        // start on the bar and 12dp, 6dp, 12dp, 6dp on the close view.
        if (this.closeable && null != this.closeView) {
            this.closeView.setPadding(DensityUtils2.dp2px(12), this.paddingTop, this.paddingEnd, this.paddingBottom);
            setPadding(this.paddingStart, 0, 0, 0);
        } else {
            // Otherwise the bar's vertical padding is used only when hasVerticalPadding is set,
            // since the text margins cover the other case.
            setPadding(this.paddingStart, hasVerticalPadding ? this.paddingTop : 0, this.paddingEnd, hasVerticalPadding ? this.paddingBottom : 0);
        }
    }

    /**
     * apply type for style
     */
    private void applyType() {
        // Without the icon, text and button views the type cannot be applied.
        if (null == this.iconView || null == this.textView || null == this.buttonView) {
            return;
        }
        String typeIcon;
        // Each colour is switched to the selected type's palette only when it currently equals a
        // stock colour of one of the other two types, so colours set by the caller survive a type
        // change. Example: WARNING turns the default orange50 background into red50, while a
        // custom background stays unchanged.
        switch (this.type) {
            case WARNING:
                this.backgroundColor = this.backgroundColor == this.orange50 || this.backgroundColor == this.green50 ? this.red50 : this.backgroundColor;
                this.iconColor = this.iconColor == this.orange600 || this.iconColor == this.green600 ? this.red600 : this.iconColor;
                this.textColor = this.textColor == this.orange600 || this.textColor == this.green600 ? this.red600 : this.textColor;
                this.buttonTextColor = this.buttonTextColor == this.orange600 || this.buttonTextColor == this.green600 ? this.red600 : this.buttonTextColor;
                this.buttonBorderColor = this.buttonBorderColor == this.orange600 || this.buttonBorderColor == this.green600 ? this.red600 : this.buttonBorderColor;
                this.collapseBtnColor = this.collapseBtnColor == this.orange200 || this.collapseBtnColor == this.green200 ? this.red200 : this.collapseBtnColor;
                typeIcon = getResources().getString(R.string.uikit_icon_mianxing_jinggao);
                break;
            case SUCCEEDED:
                this.backgroundColor = this.backgroundColor == this.orange50 || this.backgroundColor == this.red50 ? this.green50 : this.backgroundColor;
                this.iconColor = this.iconColor == this.orange600 || this.iconColor == this.red600 ? this.green600 : this.iconColor;
                this.textColor = this.textColor == this.orange600 || this.textColor == this.red600 ? this.green600 : this.textColor;
                this.buttonTextColor = this.buttonTextColor == this.orange600 || this.buttonTextColor == this.red600 ? this.green600 : this.buttonTextColor;
                this.buttonBorderColor = this.buttonBorderColor == this.orange600 || this.buttonBorderColor == this.red600 ? this.green600 : this.buttonBorderColor;
                this.collapseBtnColor = this.collapseBtnColor == this.orange200 || this.collapseBtnColor == this.red200 ? this.green200 : this.collapseBtnColor;
                typeIcon = getResources().getString(R.string.uikit_icon_mianxing_gouxuan);
                break;
            // TIPS lands here and moves green or red stock colours back to orange.
            default:
                this.backgroundColor = this.backgroundColor == this.green50 || this.backgroundColor == this.red50 ? this.orange50 : this.backgroundColor;
                this.iconColor = this.iconColor == this.green600 || this.iconColor == this.red600 ? this.orange600 : this.iconColor;
                this.textColor = this.textColor == this.green600 || this.textColor == this.red600 ? this.orange600 : this.textColor;
                this.buttonTextColor = this.buttonTextColor == this.green600 || this.buttonTextColor == this.red600 ? this.orange600 : this.buttonTextColor;
                this.buttonBorderColor = this.buttonBorderColor == this.green600 || this.buttonBorderColor == this.red600 ? this.orange600 : this.buttonBorderColor;
                this.collapseBtnColor = this.collapseBtnColor == this.green200 || this.collapseBtnColor == this.red200 ? this.orange200 : this.collapseBtnColor;
                typeIcon = getResources().getString(R.string.uikit_icon_mianxing_gonggao);
        }
        // A caller-supplied icon text wins unless ObjectUtil.checkNull flags it; otherwise the
        // type's own glyph is shown.
        this.iconView.setText(!ObjectUtil.checkNull(this.iconText) ? this.iconText : typeIcon);
        this.iconView.setTextColor(this.iconColor);
        this.textView.setTextColor(this.textColor);
        this.buttonView.setTextColor(this.buttonTextColor);
        this.collapseView.setTextColor(this.collapseBtnColor);
        // The button background is rebuilt so its border follows the current buttonBorderColor.
        final GradientDrawable buttonDrawable = DrawableUtil.getDrawable(DensityUtils2.dp2px(4), 0, DensityUtils2.dp2px(0.5f), this.buttonBorderColor);
        this.buttonView.setBackground(buttonDrawable);
        // The background is redrawn last so the switched backgroundColor takes effect.
        updateBackground();
    }

    public boolean isExpand() {
        return this.expanded;
    }

    /**
     * reset is expand status value
     */
    public THNoticeBar setIsExpand(boolean expanded) {
        // This only has a visible effect once the posted check has marked the text as overflowing.
        this.expanded = expanded;
        updateCollapseText();
        return this;
    }

    /**
     * reset background color value.
     */
    public THNoticeBar setNoticeBarBackground(int backgroundColor) {
        // A later setNoticeBarType may still replace this colour if it equals another type's stock
        // background.
        this.backgroundColor = backgroundColor;
        updateBackground();
        return this;
    }

    /**
     * set listener for function button click event
     */
    public THNoticeBar setNoticeBarButtonClickListener(OnClickListener listener) {
        // Listeners are only stored here; the click handlers read them when a click happens.
        this.buttonClickListener = listener;
        return this;
    }

    /**
     * set padding for function button.
     */
    public THNoticeBar setNoticeBarButtonPadding(int start, int top, int end, int bottom) {
        this.buttonPaddingTop = top;
        this.buttonPaddingBottom = bottom;
        this.buttonPaddingStart = start;
        this.buttonPaddingEnd = end;
        updateButton();
        return this;
    }

    /**
     * set text for function button.
     */
    public THNoticeBar setNoticeBarButtonText(String text) {
        this.buttonText = text;
        updateButton();
        return this;
    }

    /**
     * set text size for 'Function' button.
     */
    public THNoticeBar setNoticeBarButtonTextSizeResId(int resId) {
        this.buttonTextSizeResId = resId;
        updateButton();
        return this;
    }

    /**
     * set listener for 'Close' button click event.
     */
    public THNoticeBar setNoticeBarCloseClickListener(OnClickListener listener) {
        // This listener runs after the bar has already been hidden.
        this.closeClickListener = listener;
        return this;
    }

    /**
     * set 'Close' button visibility value
     */
    public THNoticeBar setNoticeBarCloseable(boolean closeable) {
        // Padding is recomputed because a closeable bar moves its end and vertical spacing onto
        // the close view.
        this.closeable = closeable;
        updateCloseButton();
        updatePadding();
        return this;
    }

    /**
     * set 'Collapse' button visibility value and the number of visible text lines.
     */
    public THNoticeBar setNoticeBarCollapsible(boolean collapsible, int maxLines) {
        // Negative counts are logged and change nothing; 0 is accepted but keeps the indicator
        // hidden and disables collapsing.
        if (maxLines < 0) {
            Log.e(this.logTag, "setNoticeBarCollapsible: maxLines must be greater than 0");
            return this;
        }
        this.collapsible = collapsible;
        this.maxLines = maxLines;
        updateLayoutMode();
        // This runs after updateLayoutMode, but the task posted there runs later still, so the
        // measured line count has the final say over the indicator's visibility.
        updateCollapseButton();
        return this;
    }

    /**
     * set text color for 'Collapse' button
     */
    public THNoticeBar setNoticeBarCollapsibleBtnColor(int colorValue) {
        this.collapseBtnColor = colorValue;
        if (null != this.iconView) {
            this.collapseView.setTextColor(colorValue);
        }
        return this;
    }

    /**
     * set listener for 'Collapse' button click event.
     */
    public THNoticeBar setNoticeBarCollapsibleClickListener(OnClickListener listener) {
        this.collapseClickListener = listener;
        return this;
    }

    /**
     * set icon color for 'Notify' button
     */
    public THNoticeBar setNoticeBarIconColor(int colorValue) {
        this.iconColor = colorValue;
        if (null != this.iconView) {
            this.iconView.setTextColor(colorValue);
        }
        return this;
    }

    /**
     * set content for icon button.
     */
    public THNoticeBar setNoticeBarIconText(String iconText) {
        // Unlike applyType, this shows the given text as is, with no fallback to the type glyph; a
        // later setNoticeBarType applies that fallback.
        this.iconText = iconText;
        if (null != this.iconView) {
            this.iconView.setText(iconText);
        }
        return this;
    }

    /**
     * set padding for 'Notify' Area.
     */
    public THNoticeBar setNoticeBarPadding(int start, int top, int end, int bottom) {
        // Calling this always counts as explicit vertical padding, even with top and bottom 0, and
        // zeros are not replaced by defaults. Example: (16, 0, 16, 0) gives no vertical padding,
        // no minimum height and no text margins.
        this.hasVerticalPadding = true;
        this.paddingTop = top;
        this.paddingBottom = bottom;
        this.paddingStart = start;
        this.paddingEnd = end;
        updatePadding();
        return this;
    }

    /**
     * set radius for 'Notify' Area.
     */
    public THNoticeBar setNoticeBarRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Arguments run clockwise from top-left and are stored per corner.
        this.leftTopRadius = topLeft;
        this.leftBottomRadius = bottomLeft;
        this.rightTopRadius = topRight;
        this.rightBottomRadius = bottomRight;
        updateBackground();
        return this;
    }

    /**
     * reset visibility value of icon
     */
    public THNoticeBar setNoticeBarShowIcon(boolean showIcon) {
        // Only the icon view's visibility changes.
        if (null != this.iconView) {
            this.iconView.setVisibility(showIcon ? VISIBLE : GONE);
        }
        return this;
    }

    /**
     * set text for 'Notify' Area.
     */
    public THNoticeBar setNoticeBarText(String text) {
        // updateLayoutMode re-runs so a collapsible bar measures the new text's line count.
        this.text = text;
        if (null != this.textView) {
            this.textView.setText(text);
        }
        updateLayoutMode();
        return this;
    }

    /**
     * set text color for 'Notify' Area
     */
    public THNoticeBar setNoticeBarTextColor(int colorValue) {
        this.textColor = colorValue;
        if (null != this.textView) {
            this.textView.setTextColor(colorValue);
        }
        return this;
    }

    /**
     * set text size for 'Notify' Area.
     */
    public THNoticeBar setNoticeBarTextSizeResId(int resId) {
        // A new text appearance can change the line count, so the collapse check is redone.
        this.textSizeResId = resId;
        if (null != this.textView) {
            this.textView.setTextAppearance(resId);
        }
        updateLayoutMode();
        return this;
    }

    /**
     * reset 'Type' value
     */
    public THNoticeBar setNoticeBarType(THNoticeBarType type) {
        // Colours are switched by applyType's rules, and the type's glyph is shown unless icon
        // text is set.
        this.type = type;
        applyType();
        return this;
    }

    /**
     * set color value for 'Function' button.
     */
    public THNoticeBar setNoticeBarIconColor(int textColor, int borderColor) {
        // This two-argument overload changes the action button's text colour and border colour,
        // not the icon.
        this.buttonTextColor = textColor;
        this.buttonBorderColor = borderColor;
        if (null != this.buttonView) {
            this.buttonView.setTextColor(textColor);
            final GradientDrawable buttonDrawable = DrawableUtil.getDrawable(DensityUtils2.dp2px(4), 0, DensityUtils2.dp2px(0.5f), this.buttonBorderColor);
            this.buttonView.setBackground(buttonDrawable);
        }
        return this;
    }

}
