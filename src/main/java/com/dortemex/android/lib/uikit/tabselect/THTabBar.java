/*
 * Shows a horizontally scrollable row of tabs, each with an optional small top line and a main
 * label, and draws a short rounded indicator bar under the selected tab. setTabList or setList
 * stores the models and calls notifyDataSetChanged, which rebuilds the tab views, registers their
 * generated ids in viewIdMap, restyles the selection and places the indicator. Without a
 * ViewPager, the indicator's x position is animated by a Scroller and read back in computeScroll.
 * With a ViewPager, onDraw derives the position from the pager's scroll offset instead.
 * selectedPosition is shared by every path, so callers set it before calling selectTab.
 */
package com.dortemex.android.lib.uikit.tabselect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.ColorInt;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.tabselect.model.THTabBarModel;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils;
import com.dortemex.android.lib.uikit.util.ObjectUtil;
import com.dortemex.android.lib.uikit.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *      name     : THTabBar
 *      describe : TabBar
 * </pre>
 */

public class THTabBar extends HorizontalScrollView {

    private final String tag = this.getClass().getName();

    /**
     * Length in milliseconds of the indicator slide started in animateIndicatorTo.
     */
    private final int animDuration = 300;

    /**
     * Used as the indicator bar's width, not as padding: onDraw draws from the start x to start
     * plus this value, and tabs are centred by subtracting it from the tab width.
     */
    private final int indicatorPadding = DensityUtils.dp2px(16.0F);

    private final int indicatorThickness = DensityUtils.dp2px(4.0F);

    /**
     * Fixed height of every tab item, also used in onDraw to place the indicator near the bottom
     * edge.
     */
    private final int tabHeight = DensityUtils.dp2px(48.0F);

    private final int tabPaddingHorizontal = DensityUtils.dp2px(16.0F);

    private final int tabPaddingTop = DensityUtils.dp2px(4.0F);

    private final int tabPaddingBottom = DensityUtils.dp2px(8.0F);

    private final int topTextStyle = R.style.UIKIT_TH14_regular14;

    private final int bottomTextStyle = R.style.UIKIT_CN14_regular18;

    private final int topTextPaddingBottom = DensityUtils.dp2px(1.0F);

    private final int indicatorBottomMargin = DensityUtils.dp2px(4.0F);

    /**
     * Color for unselected tab text; selected text takes selectedColor.
     */
    private final int normalColor = ColorPalette.getInstance().getGray600();

    /**
     * The three prefixes below are joined with a tab index to form viewIdMap keys, e.g.
     * "tab_item_" plus 2 for the third tab's container.
     */
    private final String topTextKeyPrefix = "tab_top_text_";

    private final String bottomTextKeyPrefix = "tab_bottom_text_";

    private final String itemKeyPrefix = "tab_item_";

    private OnSelectTabListener onSelectTabListener;

    private Paint indicatorPaint;

    private int selectedColor;

    /**
     * When true, tabs wrap their content and the row may scroll; when false, each tab gets an
     * equal share of the screen width.
     */
    private boolean adaptiveWidth = false;

    private List<THTabBarModel> tabList = new ArrayList<>();

    /**
     * Left x of the indicator in content coordinates when no ViewPager is attached; animated by
     * the Scroller.
     */
    private int indicatorStart;

    private Scroller scroller;

    private LinearLayout tabContainer;

    /**
     * Taken from the screen, not from this view's measured width, so fixed-width tabs fill the
     * screen width.
     */
    private int screenWidth;

    private int selectedPosition = 0;

    /**
     * Fraction between 0 and 1 reported by the ViewPager for the scroll toward the next page; only
     * changed by the pager listener.
     */
    private float positionOffset = 0;

    private ViewPager viewPager;

    /**
     * Maps prefixed index keys to generated view ids so later code can find a tab's container and
     * text views with findViewById.
     */
    private Map<String, Integer> viewIdMap = new HashMap<>();

    public THTabBar(Context context) {
        this(context, null);
    }

    public THTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the view tree first and then reads the XML attributes, so selectedColor and
     * adaptiveWidth come from the attributes once construction ends.
     */
    public THTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        readAttributes(context, attrs);
    }

    /**
     * Builds the tab at index from tabList and appends it to tabContainer; notifyDataSetChanged
     * calls it once per index in order, so child index equals list index.
     */
    private void addTab(final int index) {

        if (tabContainer == null) {
            Log.e(tag, "addTab: mTabContainer is null");
            return;
        }

        if (ObjectUtil.checkNull(tabList)) {
            Log.e(tag, "addTab: mList is null");
            return;
        }

        THTabBarModel tabBarModel = tabList.get(index);
        if (ObjectUtil.checkNull(tabBarModel)) {
            Log.e(tag, "addTab: tabBarModel is null");
            return;
        }

        // The container's generated id is stored under the item key so scrollToTab can find this
        // tab later.
        final LinearLayout itemContainer = new LinearLayout(getContext());
        final int itemId = View.generateViewId();
        itemContainer.setId(itemId);
        if (ObjectUtil.checkNull(viewIdMap)) {
            viewIdMap = new HashMap<>();
        }
        viewIdMap.put(itemKeyPrefix + index, itemId);

        itemContainer.setGravity(Gravity.CENTER);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        if (adaptiveWidth) {
            itemContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tabHeight));
            itemContainer.setPadding(tabPaddingHorizontal, tabPaddingTop, tabPaddingHorizontal, tabPaddingBottom);
        } else {
            // Fixed mode splits the screen width evenly, e.g. 1080 px over 4 tabs gives each tab
            // 270 px, with integer division dropping any remainder.
            itemContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / tabList.size(), tabHeight));
            itemContainer.setPadding(0, tabPaddingTop, 0, tabPaddingBottom);
        }

        //创建itemTopText
        if (ObjectUtil.checkNotNull(tabBarModel.getItemNumberText())) {
            // The top line is added only when the model has number text; refreshTabStyles skips it
            // under the same condition, so no top-text id is looked up for such tabs.
            itemContainer.addView(getTopTextView(tabBarModel.getItemNumberText(), index));
        }

        //创建itemBottomText
        itemContainer.addView(getBottomTextView(tabBarModel.getItemText(), index));

        // index and itemContainer are captured per tab, so each click reports its own position and
        // container geometry.
        itemContainer.setOnClickListener(v -> {
            onTabClick(index, itemContainer, v);
        });

        tabContainer.addView(itemContainer);
    }

    /**
     * Creates the main label and registers its id even when text is null; in that case the view is
     * returned empty and unstyled.
     */
    private THTextView getBottomTextView(String text, int position) {

        THTextView tvBottomText = new THTextView(getContext());
        int viewId = View.generateViewId();
        tvBottomText.setId(viewId);
        if (ObjectUtil.checkNull(viewIdMap)) {
            viewIdMap = new HashMap<>();
        }
        viewIdMap.put(bottomTextKeyPrefix + position, viewId);

        if (ObjectUtil.checkNull(text)) {
            Log.e(tag, "getTopTextView: bottomText is null");
            return tvBottomText;
        }

        // 初始化tvBottomText
        tvBottomText.setGravity(Gravity.CENTER);
        tvBottomText.setTextColor(normalColor);
        tvBottomText.setTextAppearance(bottomTextStyle);
        tvBottomText.setText(text);
        tvBottomText.setEllipsize(TextUtils.TruncateAt.END);
        tvBottomText.setSingleLine();

        return tvBottomText;
    }

    /**
     * Creates the smaller top line; same id registration and null handling as the main label, plus
     * a 1 dp bottom padding to separate it from the label.
     */
    private THTextView getTopTextView(String text, int position) {

        THTextView tvTopText = new THTextView(getContext());
        int viewId = View.generateViewId();
        tvTopText.setId(viewId);

        if (ObjectUtil.checkNull(viewIdMap)) {
            viewIdMap = new HashMap<>();
        }
        viewIdMap.put(topTextKeyPrefix + position, viewId);

        if (ObjectUtil.checkNull(text)) {
            Log.e(tag, "getTopTextView: topText is null");
            return tvTopText;
        }

        // 初始化TopText
        tvTopText.setGravity(Gravity.CENTER);
        tvTopText.setTextColor(normalColor);
        tvTopText.setTextAppearance(topTextStyle);
        tvTopText.setText(text);
        tvTopText.setEllipsize(TextUtils.TruncateAt.END);
        tvTopText.setSingleLine();

        tvTopText.setPadding(0, 0, 0, topTextPaddingBottom);

        return tvTopText;
    }

    /**
     * 初始化
     */
    private void init(Context context) {

        // setWillNotDraw(false) is needed so this container's onDraw runs and paints the
        // indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        setBackgroundColor(getResources().getColor(R.color.white100));

        screenWidth = ScreenUtil.getScreenWidth(getContext());

        // tabTrack and the tabContainer built here serve until the first notifyDataSetChanged,
        // which removes them and installs a new container.
        final FrameLayout tabTrack = new FrameLayout(context);
        tabTrack.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        tabTrack.addView(tabContainer);

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        indicatorPaint.setAntiAlias(true);
        // selectedColor is not yet read from attributes here, but onDraw sets the paint color
        // again on every draw.
        indicatorPaint.setColor(selectedColor);

        scroller = new Scroller(getContext(), new FastOutSlowInInterpolator());

        addView(tabTrack);

        //初次布局的时候滚动到选中
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //这个使得下面的这个调用只调用一次
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollToSelect();
            }
        });

    }

    /**
     * 读取属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {

        // The theme color is the default when no attributes or no selected color attribute are
        // given.
        int defaultColor = ThemeManager.getInstance().themeColor;
        selectedColor = defaultColor;

        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THTabBar);
            if (typedArray != null) {
                selectedColor = typedArray.getColor(R.styleable.THTabBar_uikitTabSelectedColor, defaultColor);
                adaptiveWidth = typedArray.getBoolean(R.styleable.THTabBar_uikitTabAdaptiveWidth, false);
                typedArray.recycle();
            }
        }
    }

    /**
     * 更新游标起始位置
     */
    private void updateIndicatorStart() {

        // Adaptive mode measures and lays out the container on the spot so tab lefts and widths
        // are known before the normal layout pass; the indicator is then centred under the
        // selected tab.
        if (adaptiveWidth) {
            tabContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            tabContainer.layout(tabContainer.getLeft(), tabContainer.getTop(), tabContainer.getMeasuredWidth(), tabContainer.getMeasuredHeight());
            Log.d(tag, "initStart: mTabContainer.getMeasuredWidth() = " + tabContainer.getMeasuredWidth());

            View tabView = tabContainer.getChildAt(selectedPosition);
            if (tabView == null) {
                Log.e(tag, "initStart: tabView is null");
                return;
            }

            // Centres the indicator under the tab, e.g. left 300, width 200, indicator 48 px gives
            // 300 + (200 - 48) / 2 = 376.
            indicatorStart = tabView.getLeft() + (tabView.getMeasuredWidth() - indicatorPadding) / 2;
            Log.d(tag, "initStart: mStart = " + indicatorStart);

        } else {

            if(tabList != null){
                // Fixed mode needs no measuring: with 1080 px, 4 tabs and a 48 px indicator,
                // position 2 gives 2 * 270 + (270 - 48) / 2 = 651.
                indicatorStart = selectedPosition * (screenWidth / tabList.size()) + (screenWidth / tabList.size() - indicatorPadding) / 2;
            }

        }

        // Redraws so onDraw uses the new start value.
        invalidate();

    }

    /**
     * Tab点击
     *
     * @param position
     * @param container
     */
    @SensorsDataInstrumented
    private void onTabClick(int position, LinearLayout container, View v) {

        // selectedPosition must be set before selectTab, because selectTab styles selectedPosition
        // rather than its argument.
        selectedPosition = position;
        selectTab(position);

        // With a pager, changing its page drives the indicator through the pager listener;
        // otherwise the Scroller animates it under the clicked container.
        if (viewPager != null) {
            viewPager.setCurrentItem(selectedPosition);
        } else {
            animateIndicatorTo(container.getLeft() + (container.getMeasuredWidth() - indicatorPadding) / 2);
        }

        if (onSelectTabListener != null) {
            onSelectTabListener.onSelect(position);
        }

        // Reports the click to the analytics helper after the selection is applied.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * 游标滑动到选中
     *
     * @param position
     */
    private void scrollToTab(int position) {

        // Finds the tab container through its registered id and slides the indicator to centre
        // under it; an unknown position only logs and returns.
        Integer viewId = viewIdMap.get(itemKeyPrefix + position);
        if (viewId == null) {
            Log.e(tag, "setSelected: viewId is null");
            return;
        }

        View tabItem = tabContainer.findViewById(viewId);
        if (tabItem == null) {
            Log.e(tag, "updateTopTextView: tabItem is null");
            return;
        }

        animateIndicatorTo(tabItem.getLeft() + (tabItem.getMeasuredWidth() - indicatorPadding) / 2);
    }

    /**
     * 刷新每个Tab的样式
     *
     * @param position
     */
    private void refreshTabStyles(int position) {

        // Recolors every tab: position gets selectedColor and a medium or bold face, all others
        // normalColor and the regular face. A missing id or view logs and returns, leaving later
        // tabs unstyled.
        if (ObjectUtil.checkNull(tabList)) {
            Log.e(tag, "refreshView: mList is null");
            return;
        }

        if (viewIdMap == null) {
            Log.e(tag, "refreshView: mViewIds is null");
            return;
        }

        for (int i = 0; i < tabList.size(); i++) {

            THTabBarModel tabBarModel = tabList.get(i);

            //刷新itemTopText
            if (ObjectUtil.checkNotNull(tabBarModel.getItemNumberText())) {
                Integer viewId = viewIdMap.get(topTextKeyPrefix + i);
                if (viewId == null) {
                    Log.e(tag, "refreshView: viewId is null");
                    return;
                }

                THTextView tvText = tabContainer.findViewById(viewId);
                if (tvText == null) {
                    Log.e(tag, "refreshView: tvText is null");
                    return;
                }

                boolean isSelected = i == position;

                tvText.setTextColor(isSelected ? selectedColor : normalColor);
                tvText.setText(tabBarModel.getItemNumberText());
                tvText.setCustomFontStyle(isSelected ? THFontStyle.TUHU_MEDIUM : THFontStyle.TUHU_REGULAR);
            }

            //刷新itemBottomText
            if (ObjectUtil.checkNotNull(tabBarModel.getItemText())) {
                Integer viewId = viewIdMap.get(bottomTextKeyPrefix + i);
                if (viewId == null) {
                    Log.e(tag, "refreshView: viewId is null");
                    return;
                }

                THTextView tvText = tabContainer.findViewById(viewId);
                if (tvText == null) {
                    Log.e(tag, "refreshView: tvText is null");
                    return;
                }

                boolean isSelected = i == position;

                tvText.setTextColor(isSelected ? selectedColor : normalColor);
                tvText.setText(tabBarModel.getItemText());
                tvText.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }

    /**
     * 滑动到选中
     */
    private void scrollToSelect() {
        //滑动到选中的位置
        if (tabContainer != null && tabContainer.getChildAt(selectedPosition) != null) {
            final View tab = tabContainer.getChildAt(selectedPosition);
            // Scrolls so the tab's centre sits at the view's centre, e.g. left 600, width 200,
            // view width 1080 gives 600 - 540 + 100 = 160.
            final int newScrollX = tab.getLeft() - getWidth() / 2 + tab.getWidth() / 2;
            Log.e(tag, "scrollToSelect: newScrollX=" + newScrollX);
            smoothScrollTo(newScrollX, 0);
        }
    }

    /**
     * 选中Tab
     *
     * @param position
     */
    private void selectTab(int position) {
        // Validates position against the built children, then restyles and recentres using
        // selectedPosition.
        if (tabContainer == null) {
            Log.e(tag, "selectTab: mTabContainer is null");
            return;
        }

        if (position < 0 || position >= tabContainer.getChildCount()) {
            Log.e(tag, "selectTab: position is out of range");
            return;
        }

        refreshTabStyles(selectedPosition);

        scrollToSelect();
    }

    /**
     * 游标滚动动画
     *
     * @param target
     */
    private void animateIndicatorTo(int target) {

        // Starts a 300 ms animation from the current indicatorStart to target; the invalidate
        // leads to computeScroll calls that advance it.
        scroller.startScroll(indicatorStart, 0, target - indicatorStart, 0, animDuration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // Each frame while the Scroller runs, copies its x into indicatorStart and requests
        // another draw. It is skipped when a ViewPager is attached, since onDraw then ignores
        // indicatorStart.
        if (scroller.computeScrollOffset() && viewPager == null) {
            indicatorStart = scroller.getCurrX();
            invalidate();
        }
    }

    /**
     * 获取选中item
     */
    public int getSelectedPosition() {
        // In pager mode this is the page reported by onPageScrolled, which during a drag is the
        // leftmost visible page.
        return selectedPosition;
    }

    /**
     * 数据更新的时候调用
     */
    public void notifyDataSetChanged() {
        if (ObjectUtil.checkNull(tabList)) {
            Log.e(tag, "notifyDataSetChanged: dataList is null");
            return;
        }

        // Adaptive width stays on once set and is forced on for more than five tabs.
        adaptiveWidth = tabList.size() > 5 || adaptiveWidth;

        // A new container replaces the old one so views and ids from the previous list are not
        // reused.
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Removes every child of this scroll view, including the previous container or the initial
        // tabTrack, before adding the new container as the only child.
        removeAllViews();

        addView(tabContainer);

        tabContainer.removeAllViews();

        for (int i = 0; i < tabList.size(); i++) {
            addTab(i);
        }

        // selectTab styles selectedPosition, which may be left over from an earlier list. It is
        // reset to 0 if that index is out of range for the new tabs.
        if (selectedPosition >= tabList.size()) {
            selectedPosition = 0;
        }
        selectTab(selectedPosition);

        // Placed after building the tabs because the adaptive branch measures the new children.
        updateIndicatorStart();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicatorPaint.setColor(selectedColor);
        // The selected tab and the one after it bound the indicator's travel while the pager is
        // between pages.
        View indicatorLeft = tabContainer.getChildAt(selectedPosition);
        View indicatorRight = tabContainer.getChildAt(selectedPosition + 1);
        int measure = 0;
        int width = 0;
        int axisX = 0;
        if (indicatorLeft != null) {
            width = indicatorLeft.getWidth();
            axisX = indicatorLeft.getLeft();
        }
        if (indicatorRight != null && indicatorLeft != null) {
            measure = indicatorRight.getWidth();
        }
        // Half the combined width of the two tabs is the distance between their centres, e.g. two
        // 270 px tabs give 270.
        float di = (measure + width) / 2f;

        float greensx = di * positionOffset;
        float greenSx;

        if (viewPager == null) {
            greenSx = indicatorStart;
        } else {
            // Centres under the selected tab, then adds the pager offset: tab left 270, width 270,
            // indicator 48 px and offset 0.5 give 270 + 111 + 135 = 516.
            greenSx = axisX + (width - indicatorPadding) / 2f + greensx;
        }

        float greenEx = greenSx + indicatorPadding;
        RectF rect = new RectF();

        // The bar's bottom edge sits 4 dp above the 48 dp tab bottom and it is 4 dp thick, drawn
        // with a 10 px corner radius.
        int padding = tabHeight - indicatorBottomMargin;
        rect.set(greenSx, padding - indicatorThickness, greenEx, padding);
        canvas.drawRoundRect(rect, 10F, 10F, indicatorPaint);
    }

    /**
     * @param list List<String>: 传入的字符串列表
     */
    public void setList(List<String> list) {
        // Wraps each string in a model and keeps the default of fixed width for up to five tabs.
        setList(list, false);
    }

    /**
     * 设置选择监听
     *
     * @param onSelectTabListener
     */
    public void setOnSelectTabListener(OnSelectTabListener onSelectTabListener) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // method.
        if (onSelectTabListener == null) {
            return;
        }

        this.onSelectTabListener = onSelectTabListener;
    }

    /**
     * 设置选中
     *
     * @param position
     */
    public void setSelected(final int position) {

        if (tabContainer == null) {
            Log.e(tag, "setSelected: mTabContainer is null");
            return;
        }

        if (position < 0 || position >= tabContainer.getChildCount()) {
            Log.e(tag, "setSelected: position is out of range");
            return;
        }

        // Ignored when the tabs have not been built yet, since the range check uses the current
        // child count.
        selectedPosition = position;

        selectTab(position);

        if (viewPager != null) {
            viewPager.setCurrentItem(selectedPosition);
        } else {
            // Posted so the indicator target is computed after any pending layout has given the
            // tab its final left and width.
            tabContainer.post(() -> {
                scrollToTab(position);
            });
        }
    }

    /**
     * 设置游标颜色
     *
     * @param color 颜色
     */
    public void setSelectedColor(@ColorInt int color) {
        // Takes effect on the next draw, since onDraw and refreshTabStyles read the field each
        // time.
        selectedColor = color;
    }

    /**
     * tabbar数据列表
     *
     * @param list List<THTabBarModel> 数据列表
     */
    public void setTabList(List<THTabBarModel> list) {
        setTabList(list, false);
    }

    /**
     * 设置viewpager
     *
     * @param viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // Switches the indicator to pager-driven drawing; computeScroll stops moving
        // indicatorStart once a pager is set.
        if (viewPager == null) {
            Log.e(tag, "setViewPager: viewPager is null!");
            return;
        }

        this.viewPager = viewPager;

        // Called before the listener is added, so this first sync does not reach the callbacks
        // below.
        viewPager.setCurrentItem(selectedPosition);

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // When the pager settles, the tab at selectedPosition is centred in the scroll
                // view.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    Log.e("TAG", "mSelected:" + selectedPosition);
                    scrollToSelect();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Stores the pager's position and offset and redraws, so the indicator tracks a
                // drag frame by frame.
                THTabBar.this.positionOffset = positionOffset;
                THTabBar.this.selectedPosition = position;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Restyles text when the pager commits to a page; the pager's listener does not
                // call onSelectTabListener.
                refreshTabStyles(position);
            }
        });

    }

    /**
     * @param list                List<String>:   传入的字符串列表
     * @param forbidSlideWhenFive boolean:        是否使用自适应宽度(超过五个菜单时总是自适应)
     * @describe 传入的字符串列表
     */
    public void setList(List<String> list, boolean forbidSlideWhenFive) {
        // Each string becomes a model with only that string as input; the list must not be null
        // here.
        List<THTabBarModel> dataList = new ArrayList<>();
        for (String item : list) {
            dataList.add(new THTabBarModel(item));
        }
        setTabList(dataList, forbidSlideWhenFive);
    }

    /**
     * @param list                List<THTabBarModel> dataList: 传入的TabBarModel列表
     * @param forbidSlideWhenFive boolean forbidSlideWhenFive: 是否使用自适应宽度(超过五个菜单时总是自适应)
     * @describe tabbar数据列表
     */
    public void setTabList(List<THTabBarModel> list, boolean forbidSlideWhenFive) {

        // A null list is logged and then treated as empty, so the tab row is cleared rather than
        // left as it was.
        if (list == null) {
            Log.e(tag, "setList: list is null");
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        tabList = list;
        // More than five tabs always use adaptive width, whatever the flag says.
        adaptiveWidth = tabList.size() > 5 || forbidSlideWhenFive;

        notifyDataSetChanged();

    }

    /**
     * Called after a tab click has updated the selection, with the clicked index.
     */
    public interface OnSelectTabListener {
        /**
         * 点击回调
         *
         * @param position 点击的位置
         */
        void onSelect(int position);
    }

}
