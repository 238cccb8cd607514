/*
 * Draws a horizontally scrollable strip of tabs built from TabEntity items, each shown as an
 * optional icon-font glyph plus a title, with a rounded, optionally gradient and shadowed
 * indicator painted under the selected tab. setTabList rebuilds one TabItemView per entity inside
 * a single LinearLayout and then posts restoreSelection, so the first styling, scrolling and
 * listener callback run after layout. Selection comes from tab clicks, from setSelectPosition, or
 * from a ViewPager wired through setupViewPager. Each of these paths goes through updateTabStyles,
 * which restyles the new and the previous tab, scrolls the new one into view and records it in
 * mCurrentPosition. onDraw reads the shared position fields and, while a pager is being dragged,
 * blends the indicator between two adjacent tabs.
 */
package cn.DorteMex.weidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.lib.util.DensityUtils2;
import app.util.TextFormatUtils;

import cn.DorteMex.designlibrary.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class THDesignTabLayout extends HorizontalScrollView {
    private final float defaultScale =1.0f;
    /**
     * Field initializers run after the super constructor returns, so getContext() and
     * getResources() already work here; the pixel defaults below depend on the device density.
     */
    private final int defaultSelectedColor = ContextCompat.getColor(getContext(), R.color.ued_red6);
    private final int defaultUnselectedColor = ContextCompat.getColor(getContext(), R.color.ued_blackblue9);
    private final int defaultTextSize = sp2px(16);
    private final int defaultLineHeight = dp2px(24);
    private final int defaultIndicatorWidth = dp2px(24);
    private final int defaultIndicatorHeight = dp2px(4);
    private final boolean defaultShowIndicator = true;
    /**
     * Fallback gradient pair, used when the start-color attribute resolves to 0.
     */
    private final int defaultIndicatorStartColor = Color.parseColor("#FF270A");
    private final int defaultIndicatorEndColor = Color.parseColor("#FF5500");
    private final int defaultWrapContentItemCount = 6;
    private final int tabPadding = dp2px(12);
    private final float defaultOffset = 0f;
    private final float defaultAngle = 90f;

    private final float shadowOffset = dp2px(2);
    private final float shadowRadius = dp2px(2);

    /**
     * Passed straight to drawRoundRect as pixels, so it is not scaled by density.
     */
    private final float defaultCornerRadius = 30f;

    @ColorInt
    private int selectedTextColor;
    @ColorInt
    private int unselectedTextColor;
    /**
     * Values at or below 1 switch off the grow and shrink animation in animateTabScale.
     */
    private float selectBiggerScale;

    private int tabTextSize;
    /**
     * 0, the default, means titles are not shortened.
     */
    private int tabTextMaxCharLength;
    private int tabLineHeight;

    private boolean showIndicator;
    private int indicatorWidth;
    private int indicatorHeight;

    // 阴影相关
    private boolean indicatorShadow;

    // Tab 滑块 Margin
    private int indicatorBottomMargin;

    //当item数小于多少时，不具备滚动能力
    private int wrapContentItemCount;

    private final Paint indicatorPaint;
    /**
     * One entry draws a solid indicator; three entries use gradient stops 0, 0.5 and 1; any other
     * count above one is spread evenly by LinearGradient.
     */
    private int[] indicatorColors;

    @Nullable
    private ViewPager mViewPager;
    /**
     * Kept index-aligned with mTabEntities: setTabList fills both in the same order, and the
     * styling code looks up a view and its entity by the same position.
     */
    private List<TabItemView> mTabItemViews = new ArrayList<>();
    private List<TabEntity> mTabEntities = new ArrayList<>();
    private List<OnTabSelectedListener> mTabSelectedListeners;
    private OnScrollChangedListener mScrollChangedListener;
    private LinearLayout mTabContainer;
    /**
     * Visible horizontal window in scroll coordinates, created lazily, kept current by
     * onScrollChanged and shifted ahead of time by scrollToTab.
     */
    private Rect mScrollBounds;
    private int mTabCount = 0;
    /**
     * Fraction from 0 up to 1 of the pager's drag from mPagerPosition toward the next page; onDraw
     * resets it to 0 when no pager is attached.
     */
    private float mScrollOffset;
    /**
     * Tab currently painted in the selected style; updateTabStyles reads it to find the tab to
     * restyle as unselected, then overwrites it.
     */
    private int mCurrentPosition = 0;

    /**
     * Latest requested selection, written before the pager is moved, which lets onPageSelected
     * recognise changes this view started itself.
     */
    private int mSelectPosition = 0;
    /**
     * Left-hand page reported by onPageScrolled; onDraw anchors the indicator on it while a pager
     * is attached.
     */
    private int mPagerPosition = 0;

    public THDesignTabLayout(Context context) {
        this(context, null);
    }

    public THDesignTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THDesignTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes come from the THDesignTabView styleable, and each missing value falls back to
        // the defaults above; the finally block recycles the array even if a read throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.THDesignTabView);
        try {
            selectedTextColor = ta.getColor(R.styleable.THDesignTabView_tabSelectedColor, defaultSelectedColor);
            unselectedTextColor = ta.getColor(R.styleable.THDesignTabView_tabUnselectedColor, defaultUnselectedColor);
            selectBiggerScale = ta.getFloat(R.styleable.THDesignTabView_tabSelectedBiggerScale, defaultScale);

            tabTextSize = ta.getDimensionPixelSize(R.styleable.THDesignTabView_tabTextSize, defaultTextSize);
            tabTextMaxCharLength = ta.getInt(R.styleable.THDesignTabView_tabTextMaxCharLength, 0);
            tabLineHeight = ta.getDimensionPixelSize(R.styleable.THDesignTabView_tabLineHeight, defaultLineHeight);
            showIndicator = ta.getBoolean(R.styleable.THDesignTabView_tabShowIndicator, defaultShowIndicator);

            int indicatorStartColor = ta.getColor(R.styleable.THDesignTabView_tabIndicatorStartColor, 0);
            int indicatorEndColor = ta.getColor(R.styleable.THDesignTabView_tabIndicatorEndColor, 0);

            indicatorWidth = ta.getDimensionPixelSize(R.styleable.THDesignTabView_tabIndicatorWidth, defaultIndicatorWidth);
            indicatorHeight = ta.getDimensionPixelSize(R.styleable.THDesignTabView_tabIndicatorHeight, defaultIndicatorHeight);
            indicatorShadow = ta.getBoolean(R.styleable.THDesignTabView_tabIndicatorShadow, true);
            indicatorBottomMargin = ta.getDimensionPixelSize(R.styleable.THDesignTabView_tabIndicatorBottomMargin, 0);

            wrapContentItemCount = ta.getInt(R.styleable.THDesignTabView_tabWrapContentItemCount, defaultWrapContentItemCount);

            // A start color of 0 counts as unset. With no start color the defaults are used. With
            // both colors the start color is repeated, so that with stops 0, 0.5 and 1 the left
            // half is solid and the right half blends to the end color. With only a start color
            // the indicator is solid.
            if(indicatorStartColor == 0) {
                indicatorColors = new int[]{defaultIndicatorStartColor, defaultIndicatorStartColor, defaultIndicatorEndColor};
            }else if (indicatorEndColor != 0) {
                indicatorColors = new int[]{indicatorStartColor, indicatorStartColor, indicatorEndColor};
            } else {
                indicatorColors = new int[]{indicatorStartColor};
            }
        } finally {
            ta.recycle();
        }

        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the single container to the visible width, so weighted tabs can
        // share the space when their content is narrower than the strip.
        setFillViewport(true);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mTabContainer = new LinearLayout(getContext());
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTabContainer, params);

        // init paint
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * If this is called before layout, getWidth() is 0 and the cached right edge stays 0 until the
     * first onScrollChanged corrects it.
     */
    private Rect getScrollBounds() {
        if (mScrollBounds == null) {
            mScrollBounds = new Rect();
            mScrollBounds.left = 0;
            mScrollBounds.right = getWidth();
        }
        return mScrollBounds;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public interface TabEntity {
        String getTabTitle();

        String getTabUnselectedIconText();
        String getTabSelectedIconText();
    }

    public interface OnTabSelectedListener<T extends TabEntity> {

        /**
         * 当导航选中时回调
         */
        void onTabSelected(int position, T tab);

        /**
         * 当导航未选中时回调
         */
        void onTabUnselected(int position, T tab);

        /**
         * 当导航重新选中时回调
         */
        void onTabReselected(int position, T tab);
    }

    /**
     * Builds the view for one entity and appends it to the container. The icon starts in its
     * unselected form and is hidden when the entity gives no icon text; titles are shortened
     * through TextFormatUtils only when a positive max length was configured.
     */
    private void addTab(@NonNull TabEntity entity) {
        String text = entity.getTabTitle();
        String iconFontUnselectedText = entity.getTabUnselectedIconText();

        TabItemView tabItemView = new TabItemView(getContext());
        //默认使用unselected
        if (!TextUtils.isEmpty(iconFontUnselectedText)) {
            tabItemView.iconView.setText(iconFontUnselectedText);
            tabItemView.iconView.setVisibility(VISIBLE);
        } else {
            tabItemView.iconView.setVisibility(GONE);
        }
        if (tabTextMaxCharLength > 0) {
            tabItemView.textView.setText(TextFormatUtils.formatStrEndChar(text, tabTextMaxCharLength));
        } else {
            tabItemView.textView.setText(text);
        }
        mTabItemViews.add(tabItemView);

        // mTabCount here is the total number of tabs, set by setTabList before any tab is added,
        // so every tab gets the same kind of params. With the default threshold of 6, five tabs
        // share the leftover width equally by weight, while six or more keep their content width
        // and can scroll.
        LinearLayout.LayoutParams params;
        // 标签数量达到自适应上限后按内容宽度排列，否则按权重均分
        if(mTabCount >= wrapContentItemCount) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        }
        mTabContainer.addView(tabItemView, params);
        // Every tab shares one click handler, which finds the tab's position by searching
        // mTabItemViews.
        tabItemView.setOnClickListener(this::onTabClick);
    }

    /**
     * The shadow uses the first indicator color at alpha 51 of 255, about 20 percent opacity; a
     * return of 0 gives a fully transparent shadow.
     */
    private int getShadowColor(){
        if(indicatorColors == null || indicatorColors.length == 0) {
            return 0;
        }

        int color = indicatorColors[0];

        return Color.argb(51, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Scrolls by the smallest amount that brings the tab's edge into the window, checking the left
     * edge first. Example: with a window of 0..400 and a tab spanning 350..450, the scroll is 50
     * to the right.
     */
    private void scrollToTab(int position) {
        // 获取指定的标签项
        TabItemView selectedTab = mTabItemViews.get(position);

        if (selectedTab == null) {
            return; // 如果标签项为空，直接返回
        }

        // 获取当前可见的滚动范围
        Rect scrollBounds = getScrollBounds();

        if (selectedTab.getLeft() < scrollBounds.left || selectedTab.getRight() > scrollBounds.right) {
            // 已选标签项未完全可见，需要滚动到新的标签项
            int scrollAmount = 0;

            // 确定滚动方向
            if (selectedTab.getLeft() < scrollBounds.left) {
                scrollAmount = selectedTab.getLeft() - scrollBounds.left; // 向左滚动
            } else if (selectedTab.getRight() > scrollBounds.right) {
                scrollAmount = selectedTab.getRight() - scrollBounds.right; // 向右滚动
            }

            if (scrollAmount != 0) {
                // The cached window is shifted at once, before the smooth scroll moves, so a
                // second call during the animation measures against the target position;
                // onScrollChanged later overwrites it with the real scroll.
                getScrollBounds().offset(scrollAmount, 0);

                // 执行平滑滚动
                smoothScrollBy(scrollAmount, 0);
            }
        }
    }

    @SensorsDataInstrumented
    private void onTabClick(View v) {
        for (int i = 0; i < mTabItemViews.size(); i++) {
            // View does not override hashCode, so this matches the clicked view by identity.
            if (v.hashCode() == mTabItemViews.get(i).hashCode()) {

                mSelectPosition = i;
                if (mCurrentPosition == i) {
                    if (mTabSelectedListeners != null) {
                        for (OnTabSelectedListener l : mTabSelectedListeners) {
                            l.onTabReselected(mCurrentPosition, mTabEntities.get(mCurrentPosition));
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
        }

        // Captured now because updateTabStyles, reached through setSelectPositionInternal,
        // replaces mCurrentPosition with the new position.
        int lastPosition = mCurrentPosition;
        // With a pager attached this also moves the pager; since mSelectPosition already matches,
        // onPageSelected adds no second callback.
        setSelectPositionInternal(mSelectPosition);

        if (mTabSelectedListeners != null) {
            for (OnTabSelectedListener l : mTabSelectedListeners) {
                l.onTabUnselected(lastPosition, mTabEntities.get(lastPosition));
            }
            for (OnTabSelectedListener l : mTabSelectedListeners) {
                l.onTabSelected(mSelectPosition, mTabEntities.get(mSelectPosition));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 选中导航
     *
     * @param position 导航位置
     */
    private void setSelectPositionInternal(int position) {
        // Out-of-range positions are ignored. Without a pager, mPagerPosition is still kept in
        // step, and invalidate triggers onDraw so the indicator moves.
        if (position < 0 || position >= mTabCount) {
            return;
        }
        mSelectPosition = position;
        updateTabStyles(mSelectPosition);

        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        } else {
            mPagerPosition = position;
        }
        invalidate();
    }

    /**
     * Run through post from setTabList, so the rebuilt tabs have been laid out and their edges are
     * valid for scrolling and drawing. Each rebuild reports onTabSelected only, with no matching
     * unselect.
     */
    private void restoreSelection() {
        // restore scroll position
        setScrollX(getScrollBounds().left);
        setSelectPositionInternal(mSelectPosition);

        if (mTabSelectedListeners != null) {
            for (OnTabSelectedListener listener : mTabSelectedListeners) {
                listener.onTabSelected(mSelectPosition, mTabEntities.get(mSelectPosition));
            }
        }
    }

    /**
     * Must be called before mCurrentPosition is updated, because that field still names the tab to
     * shrink. When the two positions are equal, as right after setTabList, only the grow runs.
     */
    private void animateTabScale(int position) {
        if (this.selectBiggerScale <= 1) {
            return;
        }

        // 选中的Tab放大，未选中的Tab缩小
        TabItemView currentTabView = mTabItemViews.get(position);
        currentTabView.scaleUp();
        if (position == mCurrentPosition) {
            return;
        }
        TabItemView lastTabView = mTabItemViews.get(mCurrentPosition);
        lastTabView.scaleDown();
    }

    /**
     * 更新导航样式
     *
     * @param position 导航位置
     */
    private void updateTabStyles(int position) {
        // 滑动标签到可见位置
        scrollToTab(position);
        //缩放动画
        animateTabScale(position);

        // Applies the selected look to the new tab: text and icon color, bold icon paint, and the
        // selected icon text, or a hidden icon when the entity has none.
        if (position >= 0 && position < mTabItemViews.size()) {
            mTabItemViews.get(position).textView.setTextColor(selectedTextColor);
            mTabItemViews.get(position).textView.setFontWeight(1);

            mTabItemViews.get(position).iconView.setTextColor(selectedTextColor);
            mTabItemViews.get(position).iconView.getPaint().setFakeBoldText(true);
            String iconFontSelectedText = mTabEntities.get(position).getTabSelectedIconText();
            if (!TextUtils.isEmpty(iconFontSelectedText)) {
                mTabItemViews.get(position).iconView.setText(iconFontSelectedText);
                mTabItemViews.get(position).iconView.setVisibility(VISIBLE);
            } else {
                mTabItemViews.get(position).iconView.setVisibility(GONE);
            }
        }

        // The previous tab is restyled only when it differs, so reselecting the same tab leaves it
        // alone. After setTabList the two positions are equal, and the fresh views already carry
        // the unselected colors.
        if (mCurrentPosition != position && mCurrentPosition >= 0 && mCurrentPosition < mTabItemViews.size()) {
            mTabItemViews.get(mCurrentPosition).textView.setTextColor(unselectedTextColor);
            mTabItemViews.get(mCurrentPosition).textView.setFontWeight(Typeface.NORMAL);

            mTabItemViews.get(mCurrentPosition).iconView.setTextColor(unselectedTextColor);
            mTabItemViews.get(mCurrentPosition).iconView.getPaint().setFakeBoldText(false);
            String iconFontSelectedText = mTabEntities.get(mCurrentPosition).getTabUnselectedIconText();
            if (!TextUtils.isEmpty(iconFontSelectedText)) {
                mTabItemViews.get(mCurrentPosition).iconView.setText(iconFontSelectedText);
                mTabItemViews.get(mCurrentPosition).iconView.setVisibility(VISIBLE);
            } else {
                mTabItemViews.get(mCurrentPosition).iconView.setVisibility(GONE);
            }
        }
        mCurrentPosition = position;
    }

    /**
     * 添加tab选中监听
     *
     * @param listener OnTabSelectedListener
     * @param <T>      TabEntity
     */
    public <T extends TabEntity> void addOnTabSelectedListener(OnTabSelectedListener<T> listener) {
        // Null listeners are ignored and duplicates are rejected through equals, so a listener is
        // called once per event.
        if (listener == null) {
            return;
        }
        if (mTabSelectedListeners == null) {
            mTabSelectedListeners = new ArrayList<>();
        }
        if (!mTabSelectedListeners.contains(listener)) {
            mTabSelectedListeners.add(listener);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 编辑模式、没有标签或不显示滑块时不绘制
        if (isInEditMode() || mTabCount == 0 || !showIndicator) {
            return;
        }

        // 滑块宽高
        int indicatorWidth = this.indicatorWidth;
        int indicatorHeight = this.indicatorHeight;

        // 初始化阴影范围
        int shadowLeft = 0;
        int shadowTop = 0;
        int shadowRight = 0;
        // Without a shadow, the indicator bottom sits indicatorBottomMargin above the view bottom;
        // with a shadow, that margin is replaced by the shadow's bottom inset.
        int shadowBottom = this.indicatorBottomMargin;

        if (indicatorShadow) {
            float shadowRadians = (float) Math.toRadians(this.defaultAngle);
            float shadowDx = (float) (defaultOffset * Math.cos(shadowRadians));
            float shadowDy = (float) (shadowOffset * Math.sin(shadowRadians));

            // Worked example at density 2: shadowRadius and shadowOffset are 4 px. Because
            // defaultOffset is 0, shadowDx is 0, and the 90 degree angle gives shadowDy 4. The
            // insets are then left 4, top 0, right 4 and bottom 8.
            shadowLeft = Math.max(0, (int) (shadowRadius - shadowDx));
            shadowTop = Math.max(0, (int) (shadowRadius - shadowDy));
            shadowRight = Math.max(0, (int) (shadowRadius + shadowDx));
            shadowBottom = Math.max(0, (int) (shadowRadius + shadowDy));

            // The layer uses dx defaultOffset and dy shadowOffset, the same values used to compute
            // the insets above.
            indicatorPaint.setShadowLayer(shadowRadius, defaultOffset, shadowOffset, getShadowColor());
        } else {
            indicatorPaint.clearShadowLayer();
        }

        // With a pager, the indicator follows the pager's scroll position rather than the
        // selection, so it can sit between tabs mid-drag.
        int itemIndex = mSelectPosition;

        if (mViewPager != null) {
            itemIndex = mPagerPosition;
        } else {
            mScrollOffset = 0f;
        }

        if (itemIndex >= 0 && itemIndex < mTabCount) {
            // 选中标签项
            View selectedTab = mTabItemViews.get(itemIndex);

            int viewHeight = getHeight();


            //标签宽度
            int tabWidth = selectedTab.getMeasuredWidth();

            // The indicator is centred on the tab and widened by the side insets. Example: a tab
            // at 100..180 with a 48 px indicator and 4 px insets gives x from 112 to 168.
            float indicatorStartX = selectedTab.getLeft() + (tabWidth / 2f) - (indicatorWidth / 2f) - shadowLeft;
            float indicatorEndX = selectedTab.getRight() - (tabWidth / 2f) + (indicatorWidth / 2f) + shadowRight;
            // Vertical extent: for a 100 px tall view with an 8 px indicator, a bottom inset of 8
            // and a top inset of 0, y runs from 84 to 92.
            float indicatorStartY = viewHeight - indicatorHeight - shadowBottom - shadowTop;
            float indicatorEndY = viewHeight - shadowBottom;

            // 但如果选中标签项下面还有一个进行动画的标签项
            if (mScrollOffset > 0 && itemIndex + 1 < mTabCount) {

                //下一个标签项
                View nextTab = mTabItemViews.get(itemIndex + 1);

                //进行动画的标签项宽度
                int nextTabWidth = nextTab.getMeasuredWidth();

                // 浮点运算，具有滚动位置的插入值
                float nextStartX = nextTab.getLeft() + (nextTabWidth / 2f) - (indicatorWidth / 2f) - shadowLeft;
                float nextEndX = nextTab.getRight() - (nextTabWidth / 2f) + (indicatorWidth / 2f) + shadowRight;

                //根据偏移量添加动画效果
                indicatorStartX = (mScrollOffset * nextStartX) + ((1.0f - mScrollOffset) * indicatorStartX);
                // The end edge blends the same way as the start edge. For the start edge, an
                // offset of 0.25 from 112 toward a next-tab start of 200 gives 0.25*200 + 0.75*112
                // = 134.
                indicatorEndX = (mScrollOffset * nextEndX) + ((1.0f - mScrollOffset) * indicatorEndX);
            }

            // 线性渐变生成器
            if (indicatorColors != null) {
                // The gradient is rebuilt on each draw because its span follows the indicator's
                // current position.
                if (indicatorColors.length > 1) {
                    // 固定位置只适用于三个颜色，其余数量均匀分布
                    float[] positions = indicatorColors.length == 3 ? new float[]{0.0F, 0.5F, 1.0F} : null;
                    // The gradient span is the indicator rectangle pulled in by the insets, and
                    // REPEAT tiles the colors beyond that span.
                    LinearGradient gradient = new LinearGradient(indicatorStartX - shadowLeft, indicatorStartY - shadowTop, indicatorEndX - shadowRight, indicatorEndY - shadowBottom, indicatorColors, positions, Shader.TileMode.REPEAT);
                    indicatorPaint.setShader(gradient);
                } else {
                    indicatorPaint.setShader(null);
                    // Clearing the shader is needed because a gradient left from an earlier draw
                    // would override the solid color.
                    indicatorPaint.setColor(indicatorColors[0]);
                }
            }

            // The rectangle includes the shadow insets, so the painted bar is wider than
            // indicatorWidth: 56 px instead of 48 in the example above.
            canvas.drawRoundRect(indicatorStartX, indicatorStartY, indicatorEndX, indicatorEndY, defaultCornerRadius, defaultCornerRadius, indicatorPaint);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Keeps the cached window aligned with the real scroll before the event is forwarded to
        // the listener.
        getScrollBounds().left = l;
        getScrollBounds().right = l + getWidth();
        if (mScrollChangedListener != null) {
            mScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * dp转px
     *
     * @param dp dp
     * @return px value
     */
    int dp2px(int dp) {
        // Rounds to the nearest pixel: 24 dp at density 2.75 gives 66 px.
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * sp转px
     *
     * @param sp sp
     * @return px value
     */
    int sp2px(float sp) {
        // Adding 0.5 before truncating rounds positive results: 15 sp at scaled density 1.5 is
        // 22.5, which becomes 23.
        float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 设置indicator 颜色
     *
     * @param indicatorColorArray bg颜色渐变
     */
    public void setIndicatorColorArray(int[] indicatorColorArray) {
        // Null or empty arrays are ignored. The array reference is stored as given, so later edits
        // by the caller show up on the next draw.
        if (indicatorColorArray == null || indicatorColorArray.length == 0) {
            return;
        }
        indicatorColors = indicatorColorArray;
        invalidate();
    }

    /**
     * 设置indicator 阴影
     */
    public void setIndicatorShadow(boolean indicatorShadow) {
        // Only a real change triggers a redraw.
        if (this.indicatorShadow == indicatorShadow) {
            return;
        }
        this.indicatorShadow = indicatorShadow;
        invalidate();
    }

    /**
     * 设置indicator 宽高
     */
    public void setIndicatorSize(int width, int height) {
        // Values are raw pixels and are not checked; the next draw picks them up.
        this.indicatorWidth = width;
        this.indicatorHeight = height;
        invalidate();
    }

    /**
     * 添加 x 轴平移监听器
     */
    public void setOnScrollChangedListener(OnScrollChangedListener mScrollChangedListener) {
        this.mScrollChangedListener = mScrollChangedListener;
    }

    /**
     * 设置缩放比例
     */
    public void setSelectBiggerScale(float selectBiggerScale) {
        // A changed scale resets the selection to the first tab. It restyles that tab and, with a
        // pager, moves the pager, without notifying any listener.
        if (this.selectBiggerScale == selectBiggerScale) {
            return;
        }
        this.selectBiggerScale = selectBiggerScale;
        if (mTabCount > 0) {
            setSelectPositionInternal(0);
        }
    }

    /**
     * 设置选中导航
     *
     * @param position 导航位置
     */
    public void setSelectPosition(int position) {
        // Selects in code without calling any OnTabSelectedListener. It does nothing before tabs
        // exist or when the position is already requested.
        if (mTabCount <= 0 || position == mSelectPosition) {
            return;
        }
        // 选择tab
        setSelectPositionInternal(position);
    }

    /**
     * 设置tab颜色
     *
     * @param selectColor   选中颜色
     * @param unSelectColor 未选中颜色
     */
    public void setTabColors(int selectColor, int unSelectColor) {
        // Colors are applied when tab views are built, so the tabs are rebuilt through setTabList
        // with the current selection; the rebuild also repeats the onTabSelected callback.
        this.selectedTextColor = selectColor;
        this.unselectedTextColor = unSelectColor;
        if (mTabEntities != null && !mTabEntities.isEmpty()) {
            setTabList(mTabEntities, mSelectPosition);
        }
    }

    /**
     * 设置tab 菜单列表
     *
     * @param defaultSelectPosition 默认选中位置
     * @param entities              TabEntity
     * @param <T>                   T 继承 TabEntity
     */
    public <T extends TabEntity> void setTabList(List<T> entities, int defaultSelectPosition) {
        // Null entries are dropped, and a null or all-null list leaves the current tabs untouched.
        if (entities == null) {
            return;
        }
        List<TabEntity> temp = new ArrayList<>();
        for (T e : entities) {
            if (e != null) {
                temp.add(e);
            }
        }

        if (temp.isEmpty()) {
            return;
        }

        // The default position is clamped into range: 5 with three tabs becomes 2, and -1 becomes
        // 0. Setting mCurrentPosition to the same value tells updateTabStyles there is no earlier
        // tab to restyle.
        this.mCurrentPosition = this.mSelectPosition = Math.min(Math.max(defaultSelectPosition, 0), temp.size() - 1);
        this.mTabEntities = temp;
        // This must be set before the addTab loop, which uses it to choose between weighted and
        // content-width params.
        this.mTabCount = temp.size();

        mTabItemViews.clear();
        mTabContainer.removeAllViews();

        for (TabEntity e : mTabEntities) {
            addTab(e);
        }
        // Selection is deferred until after layout so that tab edges and widths are known.
        post(this::restoreSelection);
    }

    /**
     * 设置 自适应的数量
     */
    public void setTabWrapContentItemCount(int wrapContentItemCount) {
        // The threshold only affects the params chosen in addTab, so existing tabs are rebuilt
        // when it changes.
        if(this.wrapContentItemCount != wrapContentItemCount) {
            this.wrapContentItemCount = wrapContentItemCount;

            if(mTabEntities != null && !mTabEntities.isEmpty()) {
                setTabList(mTabEntities, mSelectPosition);
            }
        }
    }

    /**
     * A non-static inner class, so it reads the outer layout's text size, line height, colors and
     * padding while it is being built. The RelativeLayout fills the tab slot and centres the
     * icon-and-title row.
     */
    class TabItemView extends RelativeLayout {
        private THDesignTextView textView;
        private THDesignIconFontTextView iconView;
        private final LinearLayout contentView = new LinearLayout(getContext());

        public TabItemView(Context context) {
            this(context, null);
        }

        public TabItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            contentView.setOrientation(LinearLayout.HORIZONTAL);
            contentView.setGravity(Gravity.CENTER);
            contentView.setPadding(tabPadding, 0, tabPadding, 0);
            //外层RelativeLayout用于把tab内容居中
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(contentView, contentParams);

            // The icon sits left of the title with a 5 dp gap and starts hidden; addTab or
            // updateTabStyles shows it when the entity has icon text.
            iconView = new THDesignIconFontTextView(getContext());
            iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            iconView.setTextColor(unselectedTextColor);
            LinearLayout.LayoutParams iconViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconViewLayoutParams.rightMargin = DensityUtils2.dip2px(getContext(), 5f);
            contentView.addView(iconView, iconViewLayoutParams);
            //默认隐藏
            iconView.setVisibility(GONE);

            textView = new THDesignTextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            textView.setTextColor(unselectedTextColor);
            textView.setLineHeight(tabLineHeight);
            LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.addView(textView, textViewLayoutParams);
        }

        /**
         * Grows the content row from 1 to selectBiggerScale over 200 ms. It measures first so the
         * pivot is the row's centre even before layout has given the row a size.
         */
        private void scaleUp() {
            // 测量视图的大小
            contentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

            // 设置缩放中心点
            contentView.setPivotX(contentView.getMeasuredWidth() / 2.0f);
            contentView.setPivotY(contentView.getMeasuredHeight() / 2.0f);

            // 创建 AnimatorSet 来管理动画
            AnimatorSet scaleSet = new AnimatorSet();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(contentView, "scaleX", 1.0f, selectBiggerScale);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(contentView, "scaleY", 1.0f, selectBiggerScale);

            // 设置动画时长和插值器
            scaleSet.setDuration(200);
            scaleSet.setInterpolator(new DecelerateInterpolator());

            // 同时播放 scaleX 和 scaleY 动画
            scaleSet.play(scaleXAnimator).with(scaleYAnimator);

            // 启动动画
            scaleSet.start();
        }

        /**
         * Shrinks the row from selectBiggerScale back to 1 over 200 ms, keeping whatever pivot
         * scaleUp last set.
         */
        private void scaleDown() {
            LinearLayout finalContentView = contentView;

            // 创建 AnimatorSet 来管理动画
            AnimatorSet scaleSet = new AnimatorSet();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(finalContentView, "scaleX", selectBiggerScale, 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(finalContentView, "scaleY", selectBiggerScale, 1.0f);

            // 设置动画时长和插值器
            scaleSet.setDuration(200);
            scaleSet.setInterpolator(new DecelerateInterpolator());

            // 同时播放 scaleX 和 scaleY 动画
            scaleSet.play(scaleXAnimator).with(scaleYAnimator);

            // 启动动画
            scaleSet.start();
        }
    }

    /**
     * Feeds pager events into the shared position fields; setupViewPager adds one instance for
     * each new pager.
     */
    class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * position is the page at the left of the visible area and positionOffset its fraction
         * toward the next page; both feed the interpolation in onDraw.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            mScrollOffset = positionOffset;
            mPagerPosition = position;
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Skips pages whose change this view already applied, since setSelectPositionInternal
            // sets mSelectPosition before calling setCurrentItem. For swipes it restyles the tabs
            // and reports only onTabSelected, with no onTabUnselected.
            if (position != mSelectPosition) {
                mSelectPosition = position;

                updateTabStyles(position);

                if (mTabSelectedListeners != null) {
                    for (OnTabSelectedListener l : mTabSelectedListeners) {
                        l.onTabSelected(position, mTabEntities.get(position));
                    }
                }
            }
        }
    }

    /**
     * ViewPager 与 TabLayout 代理
     *
     * @param viewPager viewPager
     */
    public void setupViewPager(ViewPager viewPager) {
        // Repeated calls with the same pager are ignored. The pager is moved to the current
        // selection before the listener is attached, so that move produces no onPageSelected
        // callback here.
        if (mViewPager == viewPager) {
            return;
        }
        this.mViewPager = viewPager;
        viewPager.setCurrentItem(mSelectPosition);
        this.mViewPager.addOnPageChangeListener(new TabPageChangeListener());
    }
}
