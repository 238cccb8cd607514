/*
 * A popover bubble built as a LinearLayout, with an arrow view on one side and a rounded item
 * container that shows one of three contents. In priority order these are a caller-supplied custom
 * view, a non-scrolling menu list, or a text block with an optional icon, two buttons and a close
 * icon. Settings come from XML attributes, the long protected constructor or chained setters, and
 * all of them land in fields. updateLayout reads those fields to rebuild the container, while
 * updateArrowVisibility and updateArrowMargins handle the arrow. Padding fields use -1 for "unset"
 * and are resolved during updateLayout, and onMeasure then caps the container width at maxWidth.
 */
package com.dortemex.android.lib.uikit.popover;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Popover
 */

public class THPopoverView extends LinearLayout {

    private String className = this.getClass().getName();

    //箭头
    private THPopoverArrowPosition arrowPosition = THPopoverArrowPosition.TOP_LEFT;

    //popover背景颜色
    private int backgroundColor = 0;

    //popover内部padding
    private int padding = -1;
    /**
     * Each side uses -1 as "unset". updateLayout resolves these to real pixel values and writes
     * them back, so after the first layout they no longer hold -1 and the defaults are not applied
     * again.
     */
    private int paddingStart = -1;
    private int paddingEnd = -1;
    private int paddingTop = -1;
    private int paddingBottom = -1;

    /**
     * Pixel width; onMeasure shrinks the item container once the popover measures wider than this.
     * The default is 335dp converted to pixels.
     */
    private int maxWidth = DensityUtils2.dp2px(335f);

    private THFontStyle fontStyle = THFontStyle.TYPEFACE_DEFAULT;
    /**
     * Line height and size are passed unchanged to the text view's setters; the arrow margins
     * below are dp values that updateArrowMargins converts to pixels.
     */
    private int textLineHeight = 22;
    private int textSize = 14;
    private int textColor = ColorPalette.getInstance().getWhite100();

    //箭头的marginRight
    private int arrowMarginRight = 12;
    //箭头的marginLeft
    private int arrowMarginLeft = 12;

    //xml自定义属性
    private String text;
    /**
     * Each button is shown only when ObjectUtil.checkNotNull accepts its text, and the icon works
     * the same way.
     */
    private String leftButtonText;
    private String rightButtonText;
    private String icon;
    private boolean showClose;


    /**
     * Stored here and attached only inside updateViews, so a listener set after the last
     * updateLayout takes effect on the next text-mode rebuild.
     */
    private View.OnClickListener leftButtonClickListener;
    private View.OnClickListener rightButtonClickListener;
    private View.OnClickListener closeClickListener;


    /**
     * When non-null, this switches the container to menu mode, unless customView is also set.
     */
    private List<THPopoverListModel> menuItems;
    private OnPopoverMenuItemClickListener menuItemClickListener;// popover的点击事件

    /**
     * Holds whichever content is active and carries the rounded background. updateLayout sets its
     * width from itemWidth, and onMeasure may override that width.
     */
    private LinearLayout itemContainer;
    private THPopoverArrowView leftArrow, topArrow, rightArrow, bottomArrow;

    private THButton leftButton, rightButton;
    private THTextView leftIcon, rightIcon, popoverText;
    private RecyclerView menuList;
    private LinearLayout commonContainer;
    //每个 item 之间是否要展示分割线，默认为 true
    protected boolean showItemDivider = true;
    /**
     * These colours are handed to the menu adapter each time setupMenu runs.
     */
    protected int menuTextColor = ColorPalette.getInstance().getWhite100();
    protected int menuIconColor = ColorPalette.getInstance().getWhite100();

    /**
     * Reapplied as the container width on every updateLayout, which replaces any width onMeasure
     * set earlier.
     */
    private int itemWidth = LayoutParams.WRAP_CONTENT;

    /**
     * Takes priority over both menuItems and the text content when non-null.
     */
    protected View customView;


    public THPopoverView(Context context) {
        this(context, null);
    }

    public THPopoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before initViews, because initViews ends in updateLayout, which
     * reads every configured field.
     */
    public THPopoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews();
    }

    /**
     * Reads no XML attributes and stores each value as given, so -1 paddings still mean unset, and
     * a backgroundColor of 0 is replaced with the default colour in updateLayout.
     */
    @Deprecated
    protected THPopoverView(Context context,
                            String text, String leftButtonText, String rightButtonText, String icon,
                            boolean showClose, THPopoverArrowPosition arrowPosition, int backgroundColor,
                            View.OnClickListener leftButtonClickListener, View.OnClickListener rightButtonClickListener, View.OnClickListener closeClickListener,
                            int padding, int paddingStart, int paddingEnd, int paddingTop, int paddingBottom, int maxWidth,
                            List<THPopoverListModel> menuItems, OnPopoverMenuItemClickListener menuItemClickListener,
                            THFontStyle fontStyle, int textLineHeight, int textSize, int textColor,
                            int arrowMarginRight, int arrowMarginLeft, View customView, boolean showItemDivider,
                            int menuTextColor, int menuIconColor, int itemWidth) {
        super(context);
        this.text = text;
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.icon = icon;
        this.showClose = showClose;
        this.arrowPosition = arrowPosition;
        this.backgroundColor = backgroundColor;

        this.leftButtonClickListener = leftButtonClickListener;
        this.rightButtonClickListener = rightButtonClickListener;
        this.closeClickListener = closeClickListener;

        this.padding = padding;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;

        this.maxWidth = maxWidth;

        this.menuItems = menuItems;
        this.menuItemClickListener = menuItemClickListener;

        this.fontStyle = fontStyle;
        this.textLineHeight = textLineHeight;
        this.textSize = textSize;
        this.textColor = textColor;


        this.arrowMarginRight = arrowMarginRight;
        this.arrowMarginLeft = arrowMarginLeft;

        this.customView = customView;

        this.showItemDivider = showItemDivider;
        this.menuTextColor = menuTextColor;
        this.menuIconColor = menuIconColor;

        this.itemWidth = itemWidth;

        // Called only after all fields are assigned, for the same reason as in the XML
        // constructor.
        initViews();
    }

    /**
     * 读取xml自定义属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // With no attributes the field initialisers stand. For example, backgroundColor stays 0,
        // so updateLayout uses uikit_4D4D4D, while XML without a colour attribute gets black70
        // here.
        if (context == null || attrs == null) {
            return;
        }

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.THPopoverView);
        if (attributes != null) {
            this.text = attributes.getString(R.styleable.THPopoverView_uikitPopoverViewText);
            this.leftButtonText = attributes.getString(R.styleable.THPopoverView_uikitPopoverViewLeftButtonText);
            this.rightButtonText = attributes.getString(R.styleable.THPopoverView_uikitPopoverViewRightButtonText);
            this.icon = attributes.getString(R.styleable.THPopoverView_uikitPopoverViewIcon);
            this.showClose = attributes.getBoolean(R.styleable.THPopoverView_uikitPopoverViewShowClose, false);
            // The stored int is mapped through THPopoverArrowPosition.getType.
            this.arrowPosition = THPopoverArrowPosition.getType(attributes.getInt(R.styleable.THPopoverView_uikitPopoverViewArrowPosition, 1));
            this.backgroundColor = attributes.getColor(R.styleable.THPopoverView_uikitPopoverViewBackgroundColor, getResources().getColor(R.color.black70));
            // Dimension values are returned in pixels, and -1 keeps the unset marker when the
            // attribute is absent.
            this.padding = attributes.getDimensionPixelOffset(R.styleable.THPopoverView_uikitPopoverViewPadding, -1);
            this.paddingStart = attributes.getDimensionPixelOffset(R.styleable.THPopoverView_uikitPopoverViewPaddingStart, -1);
            this.paddingEnd = attributes.getDimensionPixelOffset(R.styleable.THPopoverView_uikitPopoverViewPaddingEnd, -1);
            this.paddingTop = attributes.getDimensionPixelOffset(R.styleable.THPopoverView_uikitPopoverViewPaddingTop, -1);
            this.paddingBottom = attributes.getDimensionPixelOffset(R.styleable.THPopoverView_uikitPopoverViewPaddingBottom, -1);
            this.maxWidth = attributes.getDimensionPixelOffset(R.styleable.THPopoverView_uikitPopoverViewMaxWidth, DensityUtils2.dp2px(335f));
            this.textLineHeight = attributes.getInt(R.styleable.THPopoverView_uikitPopoverViewTextLineHeight, 22);
            this.textSize = attributes.getInt(R.styleable.THPopoverView_uikitPopoverViewTextSize, 14);
            this.textColor = attributes.getColor(R.styleable.THPopoverView_uikitPopoverViewTextColor, ColorPalette.getInstance().getWhite100());
            // Arrow margins are read as plain ints and treated as dp by updateArrowMargins.
            this.arrowMarginLeft = attributes.getInt(R.styleable.THPopoverView_uikitPopoverViewArrowMarginLeft, 12);
            this.arrowMarginRight = attributes.getInt(R.styleable.THPopoverView_uikitPopoverViewArrowMarginRight, 12);
            this.fontStyle = THFontStyle.getType(attributes.getInt(R.styleable.THPopoverView_uikitPopoverViewTextFontStyle, 0));
            // The TypedArray is recycled only after every value has been copied out.
            attributes.recycle();
        }
    }


    /**
     * Inflation attaches the layout to this view, so findViewById searches the popover's own
     * children. The arrow is configured before the content because updateArrowVisibility changes
     * this layout's orientation.
     */
    private void initViews() {
        // 加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_popover, this, true);

        itemContainer = findViewById(R.id.ll_utlp_popover_item);
        commonContainer = findViewById(R.id.ll_utlp_popover_common);
        menuList = findViewById(R.id.rv_utlp_popover_menu);
        topArrow = findViewById(R.id.pav_utlp_arrow_top);
        leftArrow = findViewById(R.id.pav_utlp_arrow_left);
        rightArrow = findViewById(R.id.pav_utlp_arrow_right);
        bottomArrow = findViewById(R.id.pav_utlp_arrow_bottom);

        leftButton = findViewById(R.id.btn_utlp_left_button);
        rightButton = findViewById(R.id.btn_utlp_right_button);
        leftIcon = findViewById(R.id.tv_utlp_left_icon);
        rightIcon = findViewById(R.id.tv_utlp_right_icon);

        popoverText = findViewById(R.id.tv_utlp_popover_text);

        updateArrowVisibility();
        updateLayout();
    }


    private void updateArrowVisibility() {
        // If any arrow is missing from the inflated layout, the arrow setup is skipped entirely.
        if (leftArrow == null || topArrow == null || rightArrow == null || bottomArrow == null) {
            return;
        }

        // Exactly one arrow is made visible. Left and right arrows need a horizontal layout so
        // they sit beside the container, and top and bottom arrows need a vertical one.
        switch (arrowPosition) {
            case LEFT:
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
                bottomArrow.setVisibility(View.GONE);
                topArrow.setVisibility(View.GONE);
                setOrientation(HORIZONTAL);
                setGravity(Gravity.CENTER);
                break;
            case RIGHT:
                rightArrow.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.GONE);
                bottomArrow.setVisibility(View.GONE);
                topArrow.setVisibility(View.GONE);
                setOrientation(HORIZONTAL);
                setGravity(Gravity.CENTER_VERTICAL);
                break;
            // The left-aligned cases set no gravity and keep whatever gravity the layout already
            // has; their arrow offset comes only from the margins.
            case BOTTOM_LEFT:
                bottomArrow.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
                topArrow.setVisibility(View.GONE);
                setOrientation(VERTICAL);
                // Margins are applied only for left- or right-aligned arrows; centred cases rely
                // on gravity alone.
                updateArrowMargins();
                break;
            case BOTTOM_RIGHT:
                bottomArrow.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
                topArrow.setVisibility(View.GONE);
                setOrientation(VERTICAL);
                setGravity(Gravity.END);
                updateArrowMargins();
                break;
            // Centre gravity places the arrow in the middle across the popover's width.
            case BOTTOM_CENTER:
                bottomArrow.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
                topArrow.setVisibility(View.GONE);
                setOrientation(VERTICAL);
                setGravity(Gravity.CENTER);
                break;
            case TOP_LEFT:
                topArrow.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
                bottomArrow.setVisibility(View.GONE);
                setOrientation(VERTICAL);
                updateArrowMargins();
                break;
            case TOP_CENTER:
                topArrow.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
                bottomArrow.setVisibility(View.GONE);
                setOrientation(VERTICAL);
                setGravity(Gravity.CENTER);
                break;
            case TOP_RIGHT:
                topArrow.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
                bottomArrow.setVisibility(View.GONE);
                setOrientation(VERTICAL);
                setGravity(Gravity.END);
                updateArrowMargins();
                break;
            // Any position without its own case is laid out like TOP_LEFT.
            default:
                topArrow.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
                bottomArrow.setVisibility(View.GONE);
                setOrientation(VERTICAL);
                updateArrowMargins();
        }
    }

    /**
     * Runs only from updateLayout's text branch and pushes the stored text, style, button and icon
     * fields into the inflated views.
     */
    private void updateViews() {
        popoverText.setText(text);
        popoverText.setTextColor(textColor);
        popoverText.setTextSize(textSize);
        popoverText.setCustomFontStyle(fontStyle);
        popoverText.setCustomLineHeight(textLineHeight);
        leftButton.setVisibility(ObjectUtil.checkNotNull(leftButtonText) ? VISIBLE : GONE);
        if (ObjectUtil.checkNotNull(leftButtonText)) {
            leftButton.setText(leftButtonText);
        }
        // A null listener leaves any previously attached listener in place, so a button keeps its
        // old handler.
        if (ObjectUtil.checkNotNull(leftButtonClickListener)) {
            leftButton.setOnClickListener(leftButtonClickListener);
        }
        rightButton.setVisibility(ObjectUtil.checkNotNull(rightButtonText) ? VISIBLE : GONE);
        if (ObjectUtil.checkNotNull(rightButtonText)) {
            rightButton.setText(rightButtonText);
        }
        if (ObjectUtil.checkNotNull(rightButtonClickListener)) {
            rightButton.setOnClickListener(rightButtonClickListener);
        }
        leftIcon.setVisibility(ObjectUtil.checkNotNull(icon) ? VISIBLE : GONE);
        if (ObjectUtil.checkNotNull(icon)) {
            leftIcon.setText(icon);
        }
        // The close icon's visibility must be settled here, because updateLayout checks it
        // afterwards to decide where the end padding goes.
        rightIcon.setVisibility(showClose ? VISIBLE : GONE);
        rightIcon.setOnClickListener(this::onCloseClicked);
    }

    /**
     * Hides the popover itself before notifying the caller, then reports the click to the
     * analytics tracking helper.
     */
    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        this.setVisibility(GONE);
        if(ObjectUtil.checkNotNull(closeClickListener)) {
            closeClickListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds a fresh adapter and layout manager on every call. It requires menuItems to be
     * non-null, because the loop iterates it directly.
     */
    private void setupMenu() {
        PopoverMenuAdapter adapter = new PopoverMenuAdapter(menuItems, menuItemClickListener);
        boolean needIcon = false;
        // If any item has an icon, the divider is drawn 1dp thick; otherwise it is 0.5dp.
        for (THPopoverListModel item : menuItems) {
            if (ObjectUtil.checkNotNull(item.getItemIcon())) {
                needIcon = true;
                break;
            }
        }
        // The divider is added only when the list has no decorations, so repeated calls don't
        // stack dividers. The thickness chosen on the first call stays even if the items change
        // later.
        if (menuList.getItemDecorationCount() == 0) {
            if (showItemDivider) {
                menuList.addItemDecoration(new PopoverMenuDivider(DensityUtils2.dp2px(needIcon ? 1f : 0.5F)));
            }
        }
        adapter.setIconColor(menuIconColor);
        adapter.setTextColor(menuTextColor);
        menuList.setAdapter(adapter);
        // 设置不能吃掉滑动事件，改为任其自动撑开
        menuList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

    }

    /**
     * Both top and bottom arrows receive the same dp-converted margins whichever one is visible,
     * so switching between them keeps the offset. For example, the default of 12 becomes dp2px(12)
     * pixels on each side.
     */
    private void updateArrowMargins() {
        if (topArrow == null || bottomArrow == null) {
            return;
        }

        // Margins are written only when both arrows use LinearLayout parameters; the fields are
        // changed in place without calling setLayoutParams.
        if (topArrow.getLayoutParams() instanceof LinearLayout.LayoutParams
                && bottomArrow.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams topMarginParams = (LinearLayout.LayoutParams) topArrow.getLayoutParams();
            LinearLayout.LayoutParams bottomMarginParams = (LinearLayout.LayoutParams) bottomArrow.getLayoutParams();
            topMarginParams.leftMargin = DensityUtils2.dp2px(arrowMarginLeft);
            bottomMarginParams.leftMargin = DensityUtils2.dp2px(arrowMarginLeft);
            topMarginParams.rightMargin = DensityUtils2.dp2px(arrowMarginRight);
            bottomMarginParams.rightMargin = DensityUtils2.dp2px(arrowMarginRight);
        }
    }


    /**
     * Applies the four pixel values exactly as stored by setPopoverPadding, with no -1 resolution,
     * following the same custom, menu and text priority as updateLayout.
     */
    private void updatePadding() {
        if (itemContainer == null) {
            return;
        }
        if (ObjectUtil.checkNotNull(customView)) {
            itemContainer.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else if (ObjectUtil.checkNotNull(menuItems)) {
            // Menu mode ignores the supplied values and always uses a 16dp start padding.
            itemContainer.setPadding(DensityUtils2.dp2px(16f), 0, 0, 0);
        } else if (rightIcon == null || popoverText == null ||
                !(popoverText.getLayoutParams() instanceof LayoutParams)) {
            return;
        } else {
            // In text mode, vertical spacing is applied as the text view's margins rather than as
            // container padding.
            LayoutParams params = (LayoutParams) popoverText.getLayoutParams();
            params.topMargin = paddingTop;
            params.bottomMargin = paddingBottom;
            popoverText.setLayoutParams(params);
            // When the close icon shows, the end spacing moves into the icon's own end padding and
            // the container gets no end padding.
            if (rightIcon.getVisibility() == VISIBLE) {
                rightIcon.setPadding(rightIcon.getPaddingStart(), 0, paddingEnd, 0);
                itemContainer.setPadding(paddingStart, 0, 0, 0);
            } else {
                itemContainer.setPadding(paddingStart, 0, paddingEnd, 0);
            }
        }
    }

    /**
     * Rebuilds the container for the active content mode. It returns without changes if the
     * inflated layout lacks any required view.
     */
    private void updateLayout() {
        if (itemContainer == null || leftArrow == null || topArrow == null || rightArrow == null
                || bottomArrow == null || menuList == null || commonContainer == null || rightIcon == null) {
            return;
        }
        // A colour of 0 is treated as unset, so fully transparent black cannot be chosen. The
        // resolved colour is written back and shared by the container and all four arrows.
        backgroundColor = backgroundColor == 0 ? getResources().getColor(R.color.uikit_4D4D4D) : backgroundColor;

        itemContainer.setLayoutParams(new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT));
        // The container background is a 4dp-radius shape filled with the popover colour.
        itemContainer.setBackground(DrawableUtil.getDrawable(DensityUtils2.dp2px(4), backgroundColor, 0, 0));

        leftArrow.setPopoverArrowColor(backgroundColor);
        topArrow.setPopoverArrowColor(backgroundColor);
        rightArrow.setPopoverArrowColor(backgroundColor);
        bottomArrow.setPopoverArrowColor(backgroundColor);

        if (ObjectUtil.checkNotNull(customView)) {
            int startPadding = 0;
            int endPadding = 0;
            int topPadding = 0;
            int bottomPadding = 0;
            // For a custom view, a set padding overrides every side; otherwise each unset side
            // becomes 0. For example, padding -1 with paddingStart 10 gives 10, 0, 0, 0.
            if (padding != -1) {
                startPadding = padding;
                endPadding = padding;
                topPadding = padding;
                bottomPadding = padding;
            } else {
                startPadding = paddingStart != -1 ? paddingStart : 0;
                endPadding = paddingEnd != -1 ? paddingEnd : 0;
                topPadding = paddingTop != -1 ? paddingTop : 0;
                bottomPadding = paddingBottom != -1 ? paddingBottom : 0;
            }
            // Writing resolved values back means the -1 markers are gone after this call.
            paddingStart = startPadding;
            paddingEnd = endPadding;
            paddingTop = topPadding;
            paddingBottom = bottomPadding;
            itemContainer.setPadding(startPadding, topPadding, endPadding, bottomPadding);
            menuList.setVisibility(GONE);
            commonContainer.setVisibility(GONE);

            // A View can have only one parent, so the custom view's existing parent has all its
            // children removed before the view is added here.
            ViewGroup parent = (ViewGroup) customView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            itemContainer.addView(customView);
        } else if (ObjectUtil.checkNotNull(menuItems)) {
            // The menu is rebuilt and shown, and the text block is hidden.
            setupMenu();
            itemContainer.setPadding(DensityUtils2.dp2px(16f), 0, 0, 0);
            menuList.setVisibility(VISIBLE);
            commonContainer.setVisibility(GONE);
        } else {
            // updateViews must run first, because the padding logic below reads the close icon's
            // visibility, which updateViews sets.
            updateViews();
            int startPadding = paddingStart;
            int endPadding = paddingEnd;
            int topPadding = paddingTop;
            int bottomPadding = paddingBottom;
            // Text mode falls back to 4dp for unset sides. For example, padding -1 with paddingTop
            // 20 gives a top margin of 20 and dp2px(4) on the other three sides.
            if (padding != -1) {
                startPadding = padding;
                endPadding = padding;
                topPadding = padding;
                bottomPadding = padding;
            } else {
                startPadding = paddingStart != -1 ? paddingStart : DensityUtils2.dp2px(4);
                endPadding = paddingEnd != -1 ? paddingEnd : DensityUtils2.dp2px(4);
                topPadding = paddingTop != -1 ? paddingTop : DensityUtils2.dp2px(4);
                bottomPadding = paddingBottom != -1 ? paddingBottom : DensityUtils2.dp2px(4);
            }
            // If the text view's parameters are not LinearLayout ones, no padding or margin is
            // applied, but the resolved values are still stored below.
            if (popoverText.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) popoverText.getLayoutParams();
                params.topMargin = topPadding;
                params.bottomMargin = bottomPadding;
                popoverText.setLayoutParams(params);
                if (rightIcon.getVisibility() == VISIBLE) {
                    rightIcon.setPadding(rightIcon.getPaddingStart(), 0, endPadding, 0);
                    itemContainer.setPadding(startPadding, 0, 0, 0);
                } else {
                    itemContainer.setPadding(startPadding, 0, endPadding, 0);
                }
            }
            paddingStart = startPadding;
            paddingEnd = endPadding;
            paddingTop = topPadding;
            paddingBottom = bottomPadding;
            menuList.setVisibility(GONE);
            commonContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * After the normal measure pass, an over-wide result narrows the container. The new width
     * applies on the next layout pass, because setLayoutParams requests layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidthAndState(), getMeasuredHeightAndState());

        //设置最大宽度的限制
        if (getMeasuredWidthAndState() <= maxWidth) {
            return;
        }
        if (itemContainer.getLayoutParams() instanceof LayoutParams) {
            // The limit goes through dp so side arrows can be deducted. For example, the default
            // 335dp with a LEFT or RIGHT arrow becomes 327dp, then converted back to pixels.
            int maxWidth_dp = (int)DensityUtils2.px2dp(maxWidth);
            int downMaxWidth = (arrowPosition == THPopoverArrowPosition.LEFT || arrowPosition == THPopoverArrowPosition.RIGHT) ? maxWidth_dp - 8 : maxWidth_dp;
            downMaxWidth = DensityUtils2.dp2px(downMaxWidth);
            LayoutParams widthLayoutParams = (LayoutParams) itemContainer.getLayoutParams();
            widthLayoutParams.width = downMaxWidth;
            itemContainer.setLayoutParams(widthLayoutParams);
        }
    }

    /**
     * Callback for a tapped menu item; the adapter built in setupMenu receives it.
     */
    public interface OnPopoverMenuItemClickListener {
        /**
         * popover的菜单列表点击事件
         */
        void onMenuItemClick(int itemId, String itemText, THPopoverListModel model);
    }


    /********************************************************
     * popover的配置Builder
     ********************************************************/


    public THPopoverView setPopoverBackgroundColor(int backgroundColor) {
        // Each setter below returns this for chaining; those that call updateLayout rebuild the
        // content immediately.
        this.backgroundColor = backgroundColor;
        updateLayout();
        return this;
    }

    public THPopoverView setPopoverArrowPosition(THPopoverArrowPosition arrowPosition) {
        // Only the arrow is refreshed here; the content and container are left untouched.
        this.arrowPosition = arrowPosition;
        updateArrowVisibility();
        return this;
    }

    public THPopoverView setPopoverText(String text) {
        this.text = text;
        updateLayout();

        return this;
    }

    public THPopoverView setPopoverIcon(String icon) {
        this.icon = icon;
        updateLayout();
        return this;
    }

    /**
     * The dp value is applied to both top and bottom arrows straight away.
     */
    public THPopoverView setPopoverArrowMarginLeft(int margin) {
        arrowMarginLeft = margin;
        updateArrowMargins();
        return this;
    }

    public THPopoverView setPopoverArrowMarginRight(int margin) {
        arrowMarginRight = margin;
        updateArrowMargins();
        return this;
    }

    /**
     * Despite sharing its name with the String overload, this one sets the text colour.
     */
    public THPopoverView setPopoverText(int textColor) {
        this.textColor = textColor;
        updateLayout();
        return this;
    }

    public THPopoverView setPopoverTextSize(int textSize) {
        this.textSize = textSize;
        updateLayout();
        return this;
    }

    public THPopoverView setPopoverTextFontStyle(THFontStyle fontStyle) {
        this.fontStyle = fontStyle;
        updateLayout();
        return this;
    }

    public THPopoverView setPopoverTextLineHeight(int textLineHeight) {
        this.textLineHeight = textLineHeight;
        updateLayout();
        return this;
    }

    /**
     * Stored only; it is attached the next time a text-mode updateLayout runs updateViews.
     */
    public THPopoverView setLeftButtonClickListener(View.OnClickListener listener) {
        this.leftButtonClickListener = listener;
        return this;
    }

    public THPopoverView setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        updateLayout();
        return this;
    }

    public THPopoverView setRightButtonClickListener(View.OnClickListener listener) {
        this.rightButtonClickListener = listener;
        return this;
    }

    public THPopoverView setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        updateLayout();
        return this;
    }

    /**
     * Runs after the popover has already hidden itself in onCloseClicked.
     */
    public THPopoverView setCloseClickListener(View.OnClickListener listener) {
        this.closeClickListener = listener;
        return this;
    }

    /**
     * The close icon's visibility also decides whether end padding sits on the icon or on the
     * container.
     */
    public THPopoverView setCloseShow(boolean isCloseShow) {
        this.showClose = isCloseShow;
        updateLayout();
        return this;
    }

    /**
     * No relayout is triggered; the new limit is checked on the next measure pass.
     */
    public THPopoverView setPopoverMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    /**
     * A null list is replaced by an empty ArrayList before the layout is rebuilt.
     */
    public THPopoverView setMenuList(List<THPopoverListModel> menuItems) {
        this.menuItems = ObjectUtil.checkNull(menuItems) ? new ArrayList<>() : menuItems;
        updateLayout();
        return this;
    }

    /**
     * Stored only; the adapter receives it the next time setupMenu builds one.
     */
    public THPopoverView setOnPopoverMenuItemClickListener(OnPopoverMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
        return this;
    }

    /**
     * Takes pixel values that bypass the -1 and default handling in updateLayout, and it does not
     * return this.
     */
    public void setPopoverPadding(int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingEnd = paddingEnd;
        this.paddingBottom = paddingBottom;
        updatePadding();
    }

    public THPopoverView setCustomView(View customView) {
        // The old custom view is detached only if it is still a direct child of the container, so
        // it can be reused elsewhere.
        if (this.customView != null && itemContainer != null && this.customView.getParent() == itemContainer) {
            itemContainer.removeView(this.customView);
        }
        this.customView = customView;
        updateLayout();
        return this;
    }
}
