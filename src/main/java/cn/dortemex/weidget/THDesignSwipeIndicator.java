/*
 * Draws a page indicator for a carousel in one of three styles: a row of dots or a "current/total"
 * label that track a ViewPager, or a slider thumb that tracks a RecyclerView's horizontal scroll.
 * Callers bind the host view, optionally set the style, auto-hide and real count, then call
 * show(), which checks that the host has an adapter, builds the child views and installs
 * listeners. Page and scroll listeners only store the new position and restyle the existing
 * children, while adapter observers rebuild the whole indicator when the data changes. The item
 * count comes from realCount when it is positive, else from the ViewPager adapter, and positions
 * wrap modulo that count so looping pagers map onto the real items.
 */
package cn.DorteMex.weidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.lib.util.DensityUtils2;

import cn.DorteMex.designlibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播IndicatoView
 */
public class THDesignSwipeIndicator extends LinearLayout {

    /**
     * Values for indicatorStyle; the antType XML attribute is read as one of these, with 0 (DOT)
     * as its default.
     */
    @IntDef({StyleType.DOT, StyleType.SLIDER, StyleType.NUMBER})
    public @interface StyleType {
        int DOT = 0;
        int SLIDER = 1;
        int NUMBER = 2;
    }

    /**
     * Dot sizes, passed through DensityUtils2.dip2px before use; the selected dot is twice as wide
     * as a plain one (12 vs 6) at the same height.
     */
    private final int dotHeight = 4;
    private final int selectedDotWidth = 12;
    private final int dotWidth = 6;
    private final int dotSpacing = 4;

    /**
     * Slider sizes; the thumb can travel sliderTrackWidth - sliderThumbWidth = 8 units inside the
     * track.
     */
    private final int sliderTrackWidth = 24;
    private final int sliderThumbWidth = 16;
    private final int sliderHeight = 3;

    //指示器的样式
    private int indicatorStyle;
    /**
     * Host for the DOT and NUMBER styles; the SLIDER style reads recyclerView instead.
     */
    private ViewPager viewPager;
    /**
     * Created lazily in initDotIndicators, so it is null until the first dot build.
     */
    private List<View> dotViews;
    private RecyclerView recyclerView;
    /**
     * Selected position; set from onPageSelected and reduced modulo the item count before it is
     * used.
     */
    private int currentIndex;
    /**
     * Child of the slider track whose left margin setProgress moves.
     */
    private View sliderThumb;
    /**
     * 当只有一张图片时，是否显示Indicator
     */
    private boolean autoHidden;

    //实际数据的长度，用于循环展示
    private int realCount;


    /**
     * Label views from the inflated number layout; only currentNumView is rewritten on page
     * changes.
     */
    private TextView currentNumView;
    private TextView totalNumView;
    private int totalCount;

    /**
     * Kept so each rebuild can remove the previous listener before adding a new one, which leaves
     * only one active on the host.
     */
    private RecyclerView.OnScrollListener sliderScrollListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Adapter and observer pairs are remembered so registerAdapterObservers can unregister the old
     * observer before registering on the current adapter.
     */
    private PagerAdapter observedPagerAdapter;
    private DataSetObserver pagerObserver;
    private RecyclerView.Adapter<?> observedRecyclerAdapter;
    private RecyclerView.AdapterDataObserver recyclerObserver;

    public THDesignSwipeIndicator(Context context) {
        super(context);
        indicatorStyle = StyleType.DOT;
        autoHidden = false;
        // -1 means no real count, so getItemCunt falls back to the adapter count.
        realCount = -1;
    }


    public THDesignSwipeIndicator(Context context, @StyleType int type) {
        super(context);
        autoHidden = false;
        realCount = -1;
        indicatorStyle = type;
    }

    public THDesignSwipeIndicator(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THDesignSwipeIndicator(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorStyle = StyleType.DOT;
        autoHidden = false;
        realCount = -1;
        // Reads antType from XML; the typed array is recycled in the finally block even if reading
        // throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THDesignSwipeIndicator);

        try {
            indicatorStyle = typedArray.getInt(R.styleable.THDesignSwipeIndicator_antType, 0);
        } finally {
            typedArray.recycle();
        }

    }

    //判读RecyclerView 是否绑定Adapter
    private boolean hasRecyclerAdapter() {
        if (recyclerView == null) return false;
        return recyclerView.getAdapter() != null;
    }

    //判读ViewPager 是否绑定Adapter
    private boolean hasViewPagerAdapter() {
        if (viewPager == null) return false;
        return viewPager.getAdapter() != null;
    }

    //获取数据长度
    private int getItemCunt() {
        // A positive realCount wins over the adapter: a looping adapter reporting 500 pages over 5
        // images gives 5. Zero or a negative value falls through to the adapter, and a missing
        // pager or adapter, or a non-positive count, gives 0.
        if (realCount > 0) {
            return realCount;
        }
        if (viewPager == null) return 0;
        if (viewPager.getAdapter() == null) return 0;
        if (viewPager.getAdapter().getCount() <= 0) return 0;
        return viewPager.getAdapter().getCount();
    }

    //添加圆点图
    private void addDotViews() {
        // Rebuilds from scratch, so earlier dots and any other indicator children are dropped;
        // dotViews must already exist.
        int count = getItemCunt();
        removeAllViews();
        dotViews.clear();
        ViewGroup.MarginLayoutParams layoutParams;
        for (int i = 0; i < count; i++) {
            View dotView = new View(getContext());
            // With count 3 and currentIndex 1, the widths are 6, 12 and 6 units.
            if (i == currentIndex) {
                layoutParams = new LayoutParams(DensityUtils2.dip2px(getContext(), selectedDotWidth),
                        DensityUtils2.dip2px(getContext(), dotHeight));
                dotView.setBackgroundResource(R.drawable.bg_swipe_indicator_selected);
            } else {
                layoutParams = new LayoutParams(DensityUtils2.dip2px(getContext(), dotWidth),
                        DensityUtils2.dip2px(getContext(), dotHeight));
                dotView.setBackgroundResource(R.drawable.bg_swipe_indicator);
            }

            // Spacing goes to the right of every dot except the last, so it appears only between
            // dots and the row has no trailing gap.
            if (i != count - 1) {
                layoutParams.setMargins(0, 0, DensityUtils2.dip2px(getContext(), dotSpacing), 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            addView(dotView, layoutParams);
            dotViews.add(dotView);
        }
    }

    //添加数字指示文本
    @SuppressLint("SetTextI18n")
    private void addNumberIndicator() {
        int count = getItemCunt();
        removeAllViews();
        totalCount = count;
        // Inflated without a parent, then added with this layout's default parameters.
        View indicatorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_number_indicator, null);
        currentNumView = indicatorView.findViewById(R.id.tv_cur_num);
        totalNumView = indicatorView.findViewById(R.id.tv_total_num);
        // Shown 1-based, so index 0 reads "1"; totalCount keeps the count from build time.
        currentNumView.setText(currentIndex + 1 + "");
        totalNumView.setText(totalCount + "");
        addView(indicatorView);
    }

    //添加滑块图
    private void addSliderIndicator() {
        removeAllViews();
        // The track is its own LinearLayout so the thumb's left margin places it inside the track.
        LinearLayout trackLayout = new LinearLayout(getContext());
        //整个滑块的大小
        LayoutParams trackLayoutParams = new LayoutParams(DensityUtils2.dip2px(getContext(), sliderTrackWidth),
                DensityUtils2.dip2px(getContext(), sliderHeight));
        trackLayout.setBackgroundResource(R.drawable.bg_swipe_indicator);
        //滑块
        sliderThumb = new View(getContext());
        LayoutParams thumbLayoutParams = new LayoutParams(DensityUtils2.dip2px(getContext(), sliderThumbWidth),
                DensityUtils2.dip2px(getContext(), sliderHeight));
        sliderThumb.setBackgroundResource(R.drawable.bg_swipe_indicator_selected);

        trackLayout.addView(sliderThumb, thumbLayoutParams);
        addView(trackLayout, trackLayoutParams);

        // Removes the listener from a previous build so repeated calls do not stack scroll
        // listeners.
        recyclerView.removeOnScrollListener(sliderScrollListener);
        sliderScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int x = recyclerView.computeHorizontalScrollOffset();
                int total = recyclerView.computeHorizontalScrollRange();
                int rv_width = recyclerView.computeHorizontalScrollExtent();
                // Fraction of the scrollable distance covered: offset 100 with range 1100 and
                // extent 100 gives 100 / 1000 = 0.1, running from 0 at the start to 1 at the end.
                float percent = (float) x / ((float) total - rv_width);
                setProgress(percent);
            }
        };
        recyclerView.addOnScrollListener(sliderScrollListener);

    }

    //更新点指示图position
    private void updateDotSelection() {
        // Restyles the existing children rather than rebuilding them, so it relies on addDotViews
        // having created count children in order.
        int count = getItemCunt();
        // Maps looping positions onto real items: position 7 with 5 items selects dot 2.
        currentIndex = currentIndex % count;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            if (i == currentIndex) {
                params.width = DensityUtils2.dip2px(getContext(), selectedDotWidth);
                view.setBackgroundResource(R.drawable.bg_swipe_indicator_selected);

            } else {
                params.width = DensityUtils2.dip2px(getContext(), dotWidth);
                view.setBackgroundResource(R.drawable.bg_swipe_indicator);
            }
            // Reassigning the params is what makes the width change take effect in layout.
            view.setLayoutParams(params);
        }
    }

    //更新数字指示文本
    private void updateNumberText() {
        // Uses the same wrap as the dots, so the label stays within 1..count on a looping pager.
        currentIndex = currentIndex % getItemCunt();
        if (currentNumView != null) {
            currentNumView.setText(currentIndex + 1 + "");
        }
    }

    /**
     * 动态给控件添加数据,刷新item
     */
    private void registerAdapterObservers() {
        // ViewPager data changes rebuild whichever of DOT or NUMBER is active, so the dot count or
        // the total follows the adapter.
        if (viewPager != null && viewPager.getAdapter() != null) {
            if (observedPagerAdapter != null) {
                observedPagerAdapter.unregisterDataSetObserver(pagerObserver);
            }
            observedPagerAdapter = viewPager.getAdapter();
            pagerObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (indicatorStyle == StyleType.DOT) {
                        initDotIndicators();
                    }
                    if (indicatorStyle == StyleType.NUMBER) {
                        initNumIndicators();
                    }
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                    if (indicatorStyle == StyleType.DOT) {
                        initDotIndicators();
                    }
                    if (indicatorStyle == StyleType.NUMBER) {
                        initNumIndicators();
                    }
                }
            };
            observedPagerAdapter.registerDataSetObserver(pagerObserver);
        }
        // Only onChanged rebuilds the slider; the item-range callbacks just call super, so
        // fine-grained notifications leave the indicator as it is.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            if (observedRecyclerAdapter != null) {
                observedRecyclerAdapter.unregisterAdapterDataObserver(recyclerObserver);
            }
            observedRecyclerAdapter = recyclerView.getAdapter();
            recyclerObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onChanged() {
                    super.onChanged();
                    if (indicatorStyle == StyleType.SLIDER) {
                        initSliderIndicators();
                    }
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onStateRestorationPolicyChanged() {
                    super.onStateRestorationPolicyChanged();
                }
            };
            observedRecyclerAdapter.registerAdapterDataObserver(recyclerObserver);
        }

    }

    /**
     * 设置滑块的移动百分比
     *
     * @param percent 移动百分比
     */
    private void setProgress(float percent) {
        LayoutParams params = (LayoutParams) sliderThumb.getLayoutParams();
        // Moves the thumb by a left margin proportional to percent: 0.5 gives 0.5 * (24 - 16) = 4
        // units, passed through dip2px.
        params.setMargins(DensityUtils2.dip2px(getContext(), percent * (sliderTrackWidth - sliderThumbWidth)), 0, 0, 0);
        sliderThumb.setLayoutParams(params);
    }

    /**
     * 绑定Viewpage配置指示器
     */

    public THDesignSwipeIndicator bindViewPage(@NonNull ViewPager view) {
        // Only stores the reference; nothing is drawn until show() or an init method runs.
        viewPager = view;
        return this;
    }

    /**
     * 绑定RecycleView配置指示器
     */
    public THDesignSwipeIndicator bindRecycleView(@NonNull RecyclerView view) {
        recyclerView = view;
        return this;
    }

    /**
     * 初始化 设置点指示器
     */

    public void initDotIndicators() {
        // With autoHidden set, zero or one item hides the view and skips both building and
        // listener setup.
        int count = getItemCunt();
        if (autoHidden && count <= 1) {
            setVisibility(GONE);
            return;
        }
        if (dotViews == null) {
            dotViews = new ArrayList<>();
        }
        addDotViews();
        // The old page listener is removed first so only the newest one updates the indicator;
        // NUMBER shares the same field, so switching styles also replaces it.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateDotSelection();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Undoes an earlier GONE from auto-hiding or from show() once there are items again.
        setVisibility(VISIBLE);
    }

    /**
     * 初始化 设置数字指示器
     */

    public void initNumIndicators() {
        int count = getItemCunt();
        if (autoHidden && count <= 1) {
            setVisibility(GONE);
            return;
        }
        addNumberIndicator();

        // Replaces the shared page listener so page changes update the label instead of the dots.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateNumberText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        setVisibility(VISIBLE);
    }

    /**
     * 初始化 设置滑块指示器
     */
    public void initSliderIndicators() {
        // Unlike the pager styles, the slider ignores autoHidden and the item count and always
        // rebuilds, replacing its scroll listener.
        addSliderIndicator();
    }

    /**
     * 设置单个item下是否显示指示器
     */
    public THDesignSwipeIndicator setAutoHidden(boolean at) {
        autoHidden = at;
        return this;
    }

    /**
     * 设置了指示器的类型
     */
    public THDesignSwipeIndicator setIndicatorStyle(@StyleType int type) {
        indicatorStyle = type;
        return this;
    }

    /**
     * A positive value overrides the adapter count for every build and every page change that
     * reads getItemCunt.
     */
    public THDesignSwipeIndicator setRealCount(int count) {
        this.realCount = count;
        return this;
    }

    /**
     * Each style first checks that its own host has an adapter and hides the indicator if not;
     * observers are registered after the build so later data changes rebuild it. Only the branch
     * matching indicatorStyle runs.
     */
    public void show() {
        if (indicatorStyle == StyleType.DOT) {
            if (!hasViewPagerAdapter()) {
                setVisibility(View.GONE);
                return;
            }
            initDotIndicators();
            registerAdapterObservers();
        }
        if (indicatorStyle == StyleType.NUMBER) {
            if (!hasViewPagerAdapter()) {
                setVisibility(View.GONE);
                return;
            }
            initNumIndicators();
            registerAdapterObservers();
        }
        if (indicatorStyle == StyleType.SLIDER) {
            if (!hasRecyclerAdapter()) {
                setVisibility(View.GONE);
                return;
            }
            initSliderIndicators();
            registerAdapterObservers();
        }
    }
}
