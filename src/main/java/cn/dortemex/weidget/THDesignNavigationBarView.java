/*
 * Builds a navigation bar that inflates a fixed layout into itself, optionally below a spacer as
 * tall as the status bar, and shows one of three center areas: a title, a tab layout or a search
 * view. A left button and a row of right buttons built from ButtonRightItem data sit on either
 * side. Whenever their widths change, applyLayoutMargins recomputes the center view's side margins
 * so it does not overlap them. The style and the light/dark mode live in fields that gate later
 * calls: title text and mode changes apply only in the normal style, and right buttons are refused
 * in the search style. Right buttons are tracked by tagged holders so that badges and single items
 * can be updated later.
 */
package cn.DorteMex.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.DorteMex.designlibrary.R;

import java.util.ArrayList;
import java.util.List;

import com.dortemex.android.lib.util.DensityUtils2;

/**
 * <pre>
 *     desc   : 基础导航栏
 * </pre>
 */
public class THDesignNavigationBarView extends LinearLayout {

    // 普通模式 - 普通样式
    public static final int MODE_NORMAL = 0;
    // 普通模式 - 白色样式
    public static final int MODE_WHITE = 1;

    // 左对齐
    public static final int ALIGN_LEFT = 0;
    // 默认居中对齐
    public static final int ALIGN_CENTER = 1;

    // 左边按钮的区域宽度
    private static final int LEFT_ICON_WIDTH_DP = 44;
    // 左边文字按钮的左右边距
    private static final int LEFT_TEXT_PADDING_DP = 12;
    // 左边icon字体大小
    private static final int ICON_FONT_SIZE_SP = 20;
    // 返回按钮文字大小
    private static final int TEXT_FONT_SIZE_SP = 16;
    // 文本行高
    private static final int TITLE_LINE_HEIGHT_DP = 24;

    // 普通模式，默认居中，显示标题
    public static final int STYLE_NORMAL = 0;
    // Tab模式
    public static final int STYLE_TAB = 1;
    // 搜索模式
    public static final int STYLE_SEARCH = 2;
    // 左侧按钮
    private TextView leftButtonView;
    // 右侧容器
    private LinearLayout rightContainer;
    // 标题栏
    private TextView centerTitleView;
    // 搜索栏
    private THDesignSearchView searchView;
    // Tab
    private THDesignTabLayout tabLayout;
    // 右边按钮集合
    private List<ButtonRightHolder> rightItems;
    // 当前是什么样式
    private int style;
    // 左边按钮宽度值
    private int leftButtonWidth;
    // 右边按钮宽度值
    private int rightContainerWidth;
    // 普通模式，分浅色和深色
    private int normalMode = -1;
    // 返回按钮文字
    private final String leftArrowText = getResources().getString(R.string.arrow_left);
    // 取消按钮文字
    private final String cancelText = "取消";
    // 左边按钮文字
    private String leftText;
    // 左边按钮文字是否icon字体
    private boolean leftUseIconFont;
    // 中间标题
    private String centerText;
    // 0=左对齐；1=居中（默认）
    private int centerAlign;
    // 左边点击事件
    private OnClickListener leftClickListener;

    /**
     * 右边按钮类型
     */
    public @interface ButtonRightType {
        /**
         * 仅文本按钮
         */
        int TEXT = 0;
        /**
         * THDesignButtonView 按钮
         */
        int BUTTON = 1;
        /**
         * 图标TextView带提示徽章
         */
        int ICON_TEXT = 2;
    }


    /**
     * Creates the bar from code, so the attribute-backed fields keep their Java defaults. An empty
     * left text with icon font off falls back to the cancel text, centerAlign is 0 (which equals
     * ALIGN_LEFT), and the mode passed on is always MODE_NORMAL.
     */
    public THDesignNavigationBarView(Context context, boolean fitStatusBar, int style) {
        super(context);
        initLayout(fitStatusBar, style, MODE_NORMAL);
    }

    public THDesignNavigationBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THDesignNavigationBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // leftText, leftUseIconFont, centerText and centerAlign go straight into fields, which
        // initLayout later passes to the setters; fitStatusBar, style and mode are passed to it as
        // arguments instead.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.THDesignNavigationBarView);
        boolean fitStatusBar;
        int navStyle, normalMode;
        try {
            fitStatusBar = array.getBoolean(R.styleable.THDesignNavigationBarView_navigationFitStatusBar, false);
            navStyle = array.getInt(R.styleable.THDesignNavigationBarView_navigationStyle, STYLE_NORMAL);
            normalMode = array.getInt(R.styleable.THDesignNavigationBarView_navigationNormalMode, MODE_NORMAL);
            leftText = array.getString(R.styleable.THDesignNavigationBarView_navigationButtonLeftText);
            // 默认使用Icon字体
            leftUseIconFont = array.getBoolean(R.styleable.THDesignNavigationBarView_navigationButtonLeftUseIconFont, true);
            centerText = array.getString(R.styleable.THDesignNavigationBarView_navigationNormalTitleText);
            centerAlign = array.getInt(R.styleable.THDesignNavigationBarView_navigationNormalTitleAlign, ALIGN_CENTER);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            array.recycle();
        }

        initLayout(fitStatusBar, navStyle, normalMode);
    }

    /**
     * Order matters here. The views must be inflated before any setter touches them. setTitleStyle
     * must store the style before setNormalCenterText and setNormalMode run, because both return
     * early unless the style field is STYLE_NORMAL. Until then style is 0, so the earlier
     * setButtonLeft adjusts margins on the title view.
     */
    private void initLayout(boolean fitStatusBar, int style, int normalMode) {
        // 状态栏高度
        if (fitStatusBar) {
            // With fitStatusBar the bar turns vertical and a blank view of status-bar height is
            // added first, so the inflated content lands below it.
            setOrientation(VERTICAL);
            View fillTvStatus = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils2.getStatusBarHeight(getContext()));
            addView(fillTvStatus, lp);
        }

        // Styles other than normal are forced to MODE_NORMAL. setNormalMode ignores them anyway,
        // so their colors stay the dark ones chosen while the normalMode field is still -1.
        normalMode = style == STYLE_NORMAL ? normalMode : MODE_NORMAL;

        inflateLayout(getContext());

        setButtonLeft(leftText, leftUseIconFont);
        applyLayoutMargins();
        setTitleStyle(style);
        setNormalCenterText(centerText, centerAlign);
        // The normalMode field starts at -1, so in the normal style this first call never equals
        // the requested mode and always applies the colors.
        setNormalMode(normalMode);
    }


    private void inflateLayout(Context context) {
        // Attaches the layout with this view as parent, then caches the five child views; every
        // setter below depends on these ids being present in that layout.
        inflate(context, R.layout.layout_navigation, this);
        leftButtonView = findViewById(R.id.tv_btn_left);
        rightContainer = findViewById(R.id.ll_btn_right_container);
        centerTitleView = findViewById(R.id.tv_title);
        searchView = findViewById(R.id.search);
        tabLayout = findViewById(R.id.tab);
    }

    /**
     * 设置左侧按钮
     */
    public THDesignNavigationBarView setButtonLeft(String text, boolean iconFont) {
        leftText = text;
        leftUseIconFont = iconFont;
        // An empty or null text falls back to the arrow glyph when icon font is on, otherwise to
        // the cancel text.
        if (TextUtils.isEmpty(text)) {
            leftText = iconFont ? leftArrowText : cancelText;
        }

        leftButtonView.setText(leftText);
        // Icon字体的宽度统一设置为44dp
        if (iconFont) {
            // left的默认宽度为44dp
            leftButtonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ICON_FONT_SIZE_SP);
            // Icon buttons take a fixed 44dp slot whatever the glyph measures.
            leftButtonWidth = DensityUtils2.dip2px(getContext(), LEFT_ICON_WIDTH_DP);
        } else {
            leftButtonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_FONT_SIZE_SP);
            // 计算文字的宽度+左右边距
            leftButtonWidth = (int) (leftButtonView.getPaint().measureText(leftText) + DensityUtils2.dip2px(getContext(), LEFT_TEXT_PADDING_DP));
        }

        // Margins are re-run because leftButtonWidth changed. The color follows the current
        // normalMode field, which is -1 during construction and so yields the dark colors.
        applyLayoutMargins();
        // 设置颜色
        setBtnLeftTextColor(normalMode);
        return this;
    }

    /**
     * 设置左侧按钮点击事件
     */
    public THDesignNavigationBarView setButtonLeftClickListener(View.OnClickListener buttonLeftClickListener) {
        // Kept in a field as well as set on the view.
        this.leftClickListener = buttonLeftClickListener;
        leftButtonView.setOnClickListener(buttonLeftClickListener);
        return this;
    }

    /**
     * 设置右边按钮数据
     */
    public THDesignNavigationBarView setButtonRightList(@NonNull List<ButtonRightItem> buttonRightItemList) {
        // The search style takes no right buttons. An empty list also returns before anything is
        // cleared, so buttons already shown stay.
        if (style == STYLE_SEARCH) {
            return this;
        }

        if (buttonRightItemList.isEmpty()) {
            return this;
        }

        // Zeroed until the posted measurement replaces it; the center margins keep their previous
        // values until then.
        rightContainerWidth = 0;
        rightContainer.setVisibility(View.VISIBLE);
        // 移除所有的按钮
        rightContainer.removeAllViews();
        // 设置按钮数据
        rightItems = new ArrayList<>();
        for (int i = 0; i < buttonRightItemList.size(); i++) {
            ButtonRightItem item = buttonRightItemList.get(i);
            ButtonRightHolder holder = createButtonItemView(item);
            // Null items and unknown types give no holder and are skipped without leaving a gap.
            if (holder == null) {
                continue;
            }

            View view = holder.view;
            if (view == null) {
                continue;
            }

            holder.tag = item.tag;
            rightItems.add(holder);

            view.setOnClickListener(item.clickListener);
            LayoutParams params;
            // LayoutParams here is LinearLayout's. BUTTON views arrive with fixed-size params,
            // which are kept, while text and icon views get wrap_content. Every item then gets an
            // 8dp right margin.
            if (view.getLayoutParams() instanceof LayoutParams) {
                params = (LayoutParams) view.getLayoutParams();
            } else {
                params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            params.rightMargin = DensityUtils2.dip2px(getContext(), 8f);
            rightContainer.addView(view, params);
        }

        // Recolors holders that carry a textView for the current mode; BUTTON holders have none
        // and keep their own colors.
        setButtonRightTextColor(normalMode);

        // Measurement is deferred with post, so the stored width and the center margins update
        // only after the current main-thread task ends.
        rightContainer.post(this::measureRightWidth);
        return this;
    }

    /**
     * 根据类型创建右边按钮视图
     */
    private ButtonRightHolder createButtonItemView(ButtonRightItem item) {
        if (item == null) {
            return null;
        }

        // Unknown types return null, and setButtonRightList skips such items.
        switch (item.type) {
            case ButtonRightType.BUTTON:
                return createButtonView(item.text, item.state, item.width);
            case ButtonRightType.ICON_TEXT:
                return createIconBadgeView(item.text, item.badgeNumber, item.maxNumber);
            case ButtonRightType.TEXT:
                return createTextView(item.text);
            default:
                return null;
        }
    }

    /**
     * THDesignButtonView
     */
    private ButtonRightHolder createButtonView(String text, @THDesignButtonView.State int state, int width) {
        THDesignButtonView button = new THDesignButtonView(getContext(),
                0, 32);
        button.setState(state);
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }

        // A width of 0 or below falls back to 72dp, both in dp. For example, width 0 at density 3
        // gives 216px wide by 96px high.
        int btnWidth = width <= 0 ? 72 : width;
        LayoutParams centerP = new LayoutParams(
                DensityUtils2.dip2px(getContext(), btnWidth),
                DensityUtils2.dip2px(getContext(), 32));
        button.setLayoutParams(centerP);
        ButtonRightHolder holder = new ButtonRightHolder();
        holder.view = button;
        holder.buttonView = button;
        return holder;
    }

    /**
     * Icon + 消息徽章
     */
    private ButtonRightHolder createIconBadgeView(String text, String number, int maxNumber) {
        ViewGroup layout = new RelativeLayout(getContext());

        // ICON
        THDesignIconFontTextView iconTextView = new THDesignIconFontTextView(getContext());
        // The icon needs an id so that the badge's ALIGN_END rule can refer to it.
        iconTextView.setId(R.id.button_right_icon);
        iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ICON_FONT_SIZE_SP);
        if (!TextUtils.isEmpty(text)) {
            iconTextView.setText(text);
        }
        // With 6dp on each side, the icon box is the glyph plus 12dp in both directions.
        iconTextView.setPadding(
                DensityUtils2.dip2px(getContext(), 6),
                DensityUtils2.dip2px(getContext(), 6),
                DensityUtils2.dip2px(getContext(), 6),
                DensityUtils2.dip2px(getContext(), 6));
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(iconTextView, iconParams);

        THDesignBadgeView badgeView = new THDesignBadgeView(getContext());
        badgeView.setBadgeType(1);
        // Only a positive maxNumber reaches the badge; 0, the item default, leaves the badge's own
        // limit in place.
        if (maxNumber > 0) {
            badgeView.setNumberMaxValue(maxNumber);
        }

        RelativeLayout.LayoutParams badgeP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lines the badge's end edge up with the icon's end edge inside the RelativeLayout.
        badgeP.addRule(RelativeLayout.ALIGN_END, iconTextView.getId());
        layout.addView(badgeView, badgeP);

        // 设置数量
        if (!TextUtils.isEmpty(number)) {
            badgeView.setText(number);
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }

        // ICON_TEXT holders fill both textView and badgeView, which updateButtonRightBadgeNumber
        // requires before it changes anything.
        ButtonRightHolder holder = new ButtonRightHolder();
        holder.view = layout;
        holder.textView = iconTextView;
        holder.badgeView = badgeView;
        return holder;
    }

    /**
     * 文本按钮
     */
    private ButtonRightHolder createTextView(String text) {
        THDesignTextView textView = new THDesignTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_FONT_SIZE_SP);
        textView.setLineHeightDp(TITLE_LINE_HEIGHT_DP);
        textView.setFontWeight(1);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }

        ButtonRightHolder holder = new ButtonRightHolder();
        holder.view = textView;
        holder.textView = textView;
        return holder;
    }

    /**
     * 测量出右侧宽度
     */
    private void measureRightWidth() {
        // Passing 0 as both specs means UNSPECIFIED, so the container reports the full width its
        // children ask for, including each child's 8dp right margin, regardless of the space
        // available.
        rightContainer.measure(0, 0);
        rightContainerWidth = rightContainer.getMeasuredWidth();
        applyLayoutMargins();
    }

    /**
     * 让title自适应
     */
    private void applyLayoutMargins() {
        // When centering, the wider side plus 8dp is used on both sides, so the center view stays
        // in the middle of the bar. For example, left 132px, right 200px and 8dp = 24px give 224px
        // on each side.
        int maxOffset = Math.max(leftButtonWidth, rightContainerWidth) + DensityUtils2.dip2px(getContext(), 8f);
        switch (style) {
            case STYLE_NORMAL:
                // 默认是居中对齐，如果是左对齐特殊处理
                MarginLayoutParams titleLp = (MarginLayoutParams) centerTitleView.getLayoutParams();
                // Left alignment lets each side use its own width plus 8dp, so the title starts
                // just after the left button.
                if (centerAlign == ALIGN_LEFT) {
                    titleLp.leftMargin = leftButtonWidth + DensityUtils2.dip2px(getContext(), 8f);
                    titleLp.rightMargin = rightContainerWidth + DensityUtils2.dip2px(getContext(), 8f);
                } else {
                    titleLp.leftMargin = titleLp.rightMargin = maxOffset;
                }
                centerTitleView.setLayoutParams(titleLp);
                break;
            case STYLE_TAB:
                MarginLayoutParams tabMarginLayoutParams = (MarginLayoutParams) tabLayout.getLayoutParams();
                tabMarginLayoutParams.leftMargin = tabMarginLayoutParams.rightMargin = maxOffset;
                tabLayout.setLayoutParams(tabMarginLayoutParams);
                break;
            case STYLE_SEARCH:
                MarginLayoutParams searchMarginLayoutParams = (MarginLayoutParams) searchView.getLayoutParams();
                searchMarginLayoutParams.leftMargin = searchMarginLayoutParams.rightMargin = maxOffset;
                searchView.setLayoutParams(searchMarginLayoutParams);
                break;
            default:
                break;
        }
    }

    /**
     * 设置左侧按钮的颜色
     */
    private void setBtnLeftTextColor(int normalMode) {
        // Picks one of four colors from mode and icon font; any mode other than MODE_WHITE,
        // including -1, gets the dark pair.
        if (normalMode == MODE_WHITE) {
            if (leftUseIconFont) {
                leftButtonView.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.ued_white));
            } else {
                leftButtonView.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.ued_maskwhite80));
            }
        } else {
            if (leftUseIconFont) {
                leftButtonView.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.ued_blackblue9));
            } else {
                leftButtonView.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.ued_blackblue7));
            }
        }
    }

    /**
     * 设置右侧按钮的textview颜色
     */
    private void setButtonRightTextColor(int normalMode) {
        // There is nothing to recolor before the first right list has been set.
        if (rightItems == null || rightItems.isEmpty()) {
            return;
        }

        int color;
        if (normalMode == MODE_WHITE) {
            color = ContextCompat.getColor(getContext(), R.color.ued_white);
        } else {
            color = ContextCompat.getColor(getContext(), R.color.ued_blackblue9);
        }

        // Only TEXT and ICON_TEXT holders have a textView, so only they change color.
        for (ButtonRightHolder holder : rightItems) {
            if (holder.textView != null) {
                holder.textView.setTextColor(color);
            }
        }
    }

    /**
     * 设置普通模式中间标题颜色
     */
    private void setNormalCenterTextColor(int normalMode) {
        int color;
        if (normalMode == MODE_WHITE) {
            color = ContextCompat.getColor(getContext(), R.color.ued_white);
        } else {
            color = ContextCompat.getColor(getContext(), R.color.ued_blackblue9);
        }
        centerTitleView.setTextColor(color);
    }

    /**
     * 设置导航样式【普通、Tab、搜索模式】
     */
    private void setTitleStyle(int style) {
        // An unknown style leaves all three center views as they are but is still stored, and
        // applyLayoutMargins then adjusts none of them.
        switch (style) {
            case STYLE_TAB:
                centerTitleView.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                break;
            case STYLE_SEARCH:
                centerTitleView.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                break;
            case STYLE_NORMAL:
                centerTitleView.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Stored before the margins are applied, because applyLayoutMargins picks the view to
        // adjust from this field.
        this.style = style;
        applyLayoutMargins();
    }

    /**
     * 设置文字标题（仅在导航样式为【普通模式】）生效
     */
    public THDesignNavigationBarView setNormalCenterText(String text, int centerAlign) {
        // Ignored outside the normal style, so the stored title and alignment stay unchanged
        // there.
        if (style != STYLE_NORMAL) {
            return this;
        }

        centerText = text;
        this.centerAlign = centerAlign;
        applyLayoutMargins();

        // 设置标题
        centerTitleView.setText(text);
        // 设置对齐方式
        if (centerAlign == ALIGN_LEFT) {
            centerTitleView.setGravity(Gravity.LEFT);
        } else {
            centerTitleView.setGravity(Gravity.CENTER);
        }
        return this;
    }

    /**
     * 设置普通模式的文字颜色（深色、浅色）
     * <p>
     * {@link #MODE_NORMAL}
     * <p>
     * {@link #MODE_WHITE}
     */
    public THDesignNavigationBarView setNormalMode(int mode) {
        // Skipped outside the normal style or when the mode is unchanged.
        if (style != STYLE_NORMAL || normalMode == mode) {
            return this;
        }

        normalMode = mode;
        setNormalCenterTextColor(mode);
        setBtnLeftTextColor(normalMode);
        setButtonRightTextColor(normalMode);
        return this;
    }

    /**
     * 设置普通模式的文字颜色和背景颜色（深色、浅色）
     * <p>
     * {@link #MODE_NORMAL}
     * <p>
     * {@link #MODE_WHITE}
     */
    public THDesignNavigationBarView setNormalMode(int mode, @ColorInt int titleBarBackgroundColor) {
        // The same early return also skips the background when the mode is unchanged, so a new
        // background color for the current mode is not applied.
        if (style != STYLE_NORMAL || normalMode == mode) {
            return this;
        }

        normalMode = mode;
        setNormalCenterTextColor(mode);
        setBtnLeftTextColor(normalMode);
        setButtonRightTextColor(normalMode);
        setBackgroundColor(titleBarBackgroundColor);
        return this;
    }

    /**
     * 获取搜索框
     */
    public THDesignSearchView getCenterSearchView() {
        return searchView;
    }

    /**
     * 获取Tab视图
     */
    public THDesignTabLayout getCenterTabView() {
        return tabLayout;
    }

    /**
     * 更新右边按钮图标上的消息数量
     */
    public void updateButtonRightBadgeNumber(@NonNull String tag, String newNumber) {
        if (rightItems == null || rightItems.isEmpty()) {
            return;
        }

        for (ButtonRightHolder holder : rightItems) {
            // Only the first holder whose tag matches is considered. TEXT and BUTTON holders lack
            // a badge, so the call ends there without searching further.
            if (TextUtils.equals(holder.tag, tag)) {
                if (holder.badgeView == null || holder.textView == null) {
                    return;
                }
                if (!TextUtils.isEmpty(newNumber)) {
                    holder.badgeView.setText(newNumber);
                    holder.badgeView.setVisibility(View.VISIBLE);
                } else {
                    holder.badgeView.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    /**
     * 更新右边某个按钮的样式
     */
    public void updateButtonRightItemView(@NonNull ButtonRightItem buttonRightItem) {
        if (rightItems == null || rightItems.isEmpty()) {
            return;
        }

        for (ButtonRightHolder holder : rightItems) {
            // The first holder with an equal tag is rebuilt; TextUtils.equals also counts two null
            // tags as equal.
            if (TextUtils.equals(holder.tag, buttonRightItem.tag)) {
                // The old position is kept so that the replacement appears in the same slot. An
                // index of -1 means the view was not in the container, and the new one is then
                // appended.
                int index = rightContainer.indexOfChild(holder.view);
                rightContainer.removeView(holder.view);

                ButtonRightHolder item = createButtonItemView(buttonRightItem);
                View view = item.view;
                view.setOnClickListener(buttonRightItem.clickListener);
                LayoutParams params;
                if (view.getLayoutParams() instanceof LayoutParams) {
                    params = (LayoutParams) view.getLayoutParams();
                } else {
                    params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                params.rightMargin = DensityUtils2.dip2px(getContext(), 8f);
                if (index >= 0) {
                    rightContainer.addView(item.view, index, params);
                } else {
                    rightContainer.addView(item.view, params);
                }

                // The existing holder is updated in place, so its position in rightItems and its
                // tag stay and later lookups by that tag still find it.
                holder.view = item.view;
                holder.textView = item.textView;
                holder.buttonView = item.buttonView;
                holder.badgeView = item.badgeView;
                setButtonRightTextColor(normalMode);
                // Colors and width are refreshed as in setButtonRightList, since the new view may
                // differ in kind and width.
                rightContainer.post(this::measureRightWidth);
                return;
            }
        }
    }

    /**
     * Fills one ButtonRightItem through chained setters. build returns that same instance, so
     * setters called after build still change it.
     */
    public static class ButtonRightBuilder {
        private final THDesignNavigationBarView.ButtonRightItem item;

        /**
         * Type and text are required; the other fields keep the item's defaults of width 72, state
         * 0 and maxNumber 0.
         */
        public ButtonRightBuilder(@THDesignNavigationBarView.ButtonRightType int type, @NonNull String text) {
            item = new THDesignNavigationBarView.ButtonRightItem();
            item.type = type;
            item.text = text;
        }

        public THDesignNavigationBarView.ButtonRightItem build() {
            return item;
        }

        public THDesignNavigationBarView.ButtonRightBuilder setOnClickListener(View.OnClickListener listener) {
            item.clickListener = listener;
            return this;
        }

        public THDesignNavigationBarView.ButtonRightBuilder setTag(String tag) {
            item.tag = tag;
            return this;
        }

        /**
         * 仅图标才有此设置，设置最大显示的值
         */
        public THDesignNavigationBarView.ButtonRightBuilder setButtonNumberMaxValue(int max) {
            item.maxNumber = max;
            return this;
        }

        /**
         * Read only for ICON_TEXT items; empty or null leaves the badge hidden.
         */
        public THDesignNavigationBarView.ButtonRightBuilder setButtonBadgeNumberText(String number) {
            item.badgeNumber = number;
            return this;
        }


        /**
         * Width in dp, read only for BUTTON items; 0 or below falls back to 72dp.
         */
        public THDesignNavigationBarView.ButtonRightBuilder setButtonWidth(int width) {
            item.width = width;
            return this;
        }

        /**
         * 仅按钮才有此设置
         */
        public THDesignNavigationBarView.ButtonRightBuilder setButtonState(@THDesignButtonView.State int state) {
            item.state = state;
            return this;
        }
    }


    /**
     * The fields are private and have no setters, so code outside this class can fill them only
     * through ButtonRightBuilder; the bar reads them directly.
     */
    public static class ButtonRightItem {
        @THDesignNavigationBarView.ButtonRightType
        private int type;
        private String text;
        private View.OnClickListener clickListener;
        private String tag;

        /**
         * 仅图标才有此设置，设置最大显示的值
         */
        private int maxNumber;

        /**
         * 尺寸
         */
        private int width = 72;

        /**
         * 状态
         */
        @THDesignButtonView.State
        private int state = 0;

        /**
         * 徽章的数字
         */
        private String badgeNumber;
    }

    /**
     * 内部bean，用于存储右侧按钮的View
     */
    private static class ButtonRightHolder {
        /**
         * The view added to the container. The other references point into it and stay null when
         * the type lacks that part: textView for TEXT and ICON_TEXT, buttonView for BUTTON,
         * badgeView for ICON_TEXT; tag is copied from the item.
         */
        View view;
        TextView textView;
        THDesignButtonView buttonView;
        THDesignBadgeView badgeView;
        String tag;
    }
}
