/*
 * A horizontally scrolling filter bar that turns a list of THSelectBarModel entries into one
 * inflated item view per entry inside a single horizontal LinearLayout. The models are the only
 * state: clicks, setResult and clearResult change them in place, and notifyDataSetChanged then
 * throws away every item view and rebuilds them from the models. The first build happens in
 * onMeasure once a width is known, because equal-width items divide that width by the item count.
 * A click toggles the chosen flag, clears it on every other entry, moves the sort status one step,
 * calls the listener and then rebuilds.
 */
package com.dortemex.android.lib.uikit.tabselect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.tabselect.enumtype.THSelectIconType;
import com.dortemex.android.lib.uikit.tabselect.model.THSelectBarModel;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.util.ObjectUtil;
import com.dortemex.android.lib.uikit.util.DensityUtils2;

import java.util.List;

/**
 * 筛选栏控件，横向排列多个可点击的筛选项。
 * 主要包含：筛选项列表、Item 的布局、选中和未选中时的展示效果、点击监听。
 */

public class THSelectBar extends HorizontalScrollView {

    /**
     * 点击item的事件
     */
    public interface OnSelectTabListener {
        /**
         * @param index 点击的第几个item
         * @param view  index 指的那个view
         * @param item  index 指的那个 item 的实体
         */
        void onSelect(int index, View view, THSelectBarModel item);
    }

    /**
     * 排序状态
     */
    public enum THSortStatus {
        /**
         * 默认
         */
        DEFAULT(0),
        /**
         * 正序（箭头向上）
         */
        POSITIVE_ORDER(1),
        /**
         * 倒序(箭头向下)
         */
        REVERSE_ORDER(2);

        THSortStatus(int status) {
            this.value = status;
        }

        private int value = 0;
    }

    private final String className = getClass().getName();
    // 手指点击引起的事件
    private OnSelectTabListener onSelectTabListener;
    // 选中时文字和图标的颜色
    private int selectedColor;
    /**
     * The only child of the scroll view, holding one item per model in list order; every rebuild
     * empties it and fills it again.
     */
    private LinearLayout container;
    /**
     * Kept by reference from setList, so clicks and setResult/clearResult change the caller's own
     * model objects.
     */
    private List<THSelectBarModel> models;
    /**
     * Measured width, zero until the first onMeasure; each item's equal width and text cap divide
     * it by the number of models.
     */
    private int barWidth;

    /**
     * 是否自适应宽度，默认false，即平分
     */
    private boolean adaptiveWidth = false;


    public THSelectBar(Context context) {
        this(context, null);
    }

    /**
     * 添加Item
     * @param index 索引
     */
    private void addItemView(final int index) {
        // The scroll view is passed only so the inflated root gets layout params; it is attached
        // to the container at the end of this method.
        View item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_select_bar_item, this, false);
        // The captured index stays in step with models because every change rebuilds all items
        // from position 0.
        item.setOnClickListener(v -> onItemClick(index, v));
        TextView icon = (TextView) item.findViewById(R.id.tv_luttsi_select_icon);
        TextView text = (TextView) item.findViewById(R.id.tv_luttsi_select_text);
        LinearLayout twoIcon = (LinearLayout) item.findViewById(R.id.ll_luttsi_two_icon);
        text.setTextSize(14);
        //显示省略号且无法换行，如果单行文字超出显示区域会显示省略号，icon可不受限制显示
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setSingleLine();
        text.setText(models.get(index).getSelectText());
        // 展示自定义字体icon
        Typeface typeFace = ThemeManager.getInstance().getTypeface(THFontStyle.TUHU_ICONFONT);
        if (typeFace == null) {
            typeFace = Typeface.DEFAULT;
        }
        icon.setTypeface(typeFace);
        icon.setTextSize(10);
        // ARROW shows the collapse glyph while chosen and the dropdown glyph otherwise, FILTER
        // shows the filter glyph, and any other type gets empty text; TWO_ARROW hides this view
        // below.
        icon.setText(models.get(index).getSelectIconType() == THSelectIconType.ARROW ? (models.get(index).isChosen() ?
                getResources().getString(R.string.uikit_icon_mianxing_shouqi) : getResources().getString(R.string.uikit_icon_mianxing_xiala))
                : (models.get(index).getSelectIconType() == THSelectIconType.FILTER ?
                getResources().getString(R.string.uikit_icon_mianxing_shaixuan) : ""));
        int gray600 = getResources().getColor(R.color.gray600);
        int gray400 = getResources().getColor(R.color.gray400);
        // item的三种类型，箭头，漏斗和双箭头
        if (models.get(index).getSelectIconType() == THSelectIconType.TWO_ARROW) {
            text.setTextColor(gray600);
            icon.setVisibility(View.GONE);
            twoIcon.setVisibility(View.VISIBLE);
            TextView iconUp = item.findViewById(R.id.tv_luttsi_two_icon_up);
            TextView iconDown = item.findViewById(R.id.tv_luttsi_two_icon_down);
            // Only the arrow for the current direction takes the selected colour; the label stays
            // gray600 even when the entry is chosen.
            switch (models.get(index).getSortStatus()) {
                case POSITIVE_ORDER:
                    iconUp.setTextColor(selectedColor);
                    iconDown.setTextColor(gray400);
                    break;
                case REVERSE_ORDER:
                    iconUp.setTextColor(gray400);
                    iconDown.setTextColor(selectedColor);
                    break;
                default:
                    iconUp.setTextColor(gray400);
                    iconDown.setTextColor(gray400);
                    break;
            }
        } else {
            icon.setVisibility(View.VISIBLE);
            twoIcon.setVisibility(View.GONE);
            // An entry is highlighted after setResult (needHighLight) or while a click has marked
            // it chosen, so either flag is enough.
            if (models.get(index).isNeedHighLight() || models.get(index).isChosen()) {
                text.setTextColor(selectedColor);
                text.setTypeface(Typeface.DEFAULT_BOLD);
                icon.setTextColor(selectedColor);
            } else {
                text.setTextColor(gray600);
                text.setTypeface(Typeface.DEFAULT);
                icon.setTextColor(gray400);
            }
        }
        /*水平padding 16dp，垂直padding 14dp*/
        int paddingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int paddingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        // Adaptive mode is set from XML or by setList, and is forced on by setList for more than
        // five entries.
        if (adaptiveWidth) {
            // 每个item的宽度根据内容自适应宽度
            item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        } else {
            // 每个item的宽度是均等的
            item.setLayoutParams(new LinearLayout.LayoutParams(barWidth / models.size(), ViewGroup.LayoutParams.WRAP_CONTENT));
            // Horizontal padding is dropped because the width is fixed; for example, barWidth 1080
            // px with 4 models gives each item 270 px.
            item.setPadding(0, paddingVertical, 0, paddingVertical);
        }
        //在长文字的情况下，设置最大宽度限制，防止一个长字段占据所有空间
        text.setMaxWidth(barWidth / models.size() - DensityUtils2.dp2px(14));
        // The text cap uses the equal share in both modes, e.g. 1080 / 4 = 270 px minus 14 dp, so
        // long labels are still ellipsized when items wrap their content.
        container.addView(item);
    }

    private void init(Context context, AttributeSet attrs) {
        // Fill-viewport stretches the container to the visible width, so equal-width items fill
        // the bar even though it can scroll.
        setFillViewport(true);
        setWillNotDraw(false);
        setBackgroundColor(getResources().getColor(R.color.white100));
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        addView(container);
        // The theme color is used when the attribute is absent or no XML attributes are given.
        int defaultColor = ThemeManager.getInstance().themeColor;
        selectedColor = defaultColor;
        // The one-argument constructor passes null attrs, so code-built bars keep the theme colour
        // and equal widths.
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THSelectBar);
            if (typedArray != null) {
                selectedColor = typedArray.getColor(R.styleable.THSelectBar_uikitSelectItemSelectedColor, defaultColor);
                adaptiveWidth = typedArray.getBoolean(R.styleable.THSelectBar_uikitSelectItemAdaptiveWidth, false);
                typedArray.recycle();
            }
        }
    }

    @SensorsDataInstrumented
    private void onItemClick(int position, View v) {
        // Tapping the same entry again clears its chosen flag; the loop below leaves at most one
        // entry chosen after any click.
        models.get(position).setChosen(!models.get(position).isChosen());
        for (int i = 0; i < models.size(); i++) {
            if (i != position) {
                models.get(i).setChosen(false);
            }
        }
        // The sort status cycles DEFAULT to POSITIVE_ORDER to REVERSE_ORDER and back to DEFAULT on
        // every click, whatever the icon type, though only TWO_ARROW items show it.
        switch (models.get(position).getSortStatus()) {
            case POSITIVE_ORDER:
                models.get(position).setSortStatus(THSortStatus.REVERSE_ORDER);
                break;
            case REVERSE_ORDER:
                models.get(position).setSortStatus(THSortStatus.DEFAULT);
                break;
            default:
                models.get(position).setSortStatus(THSortStatus.POSITIVE_ORDER);
                break;
        }
        // The listener runs before the rebuild, so the view passed to onSelect is still in the
        // container.
        if (onSelectTabListener != null) {
            onSelectTabListener.onSelect(position, v, models.get(position));
        }
        // Rebuilding replaces the clicked view, so the listener must not keep v for later use.
        notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 重设标题文字并取消高亮
     *
     * @param index 需要重设标题的Item的index
     * @param text  用于设置新的标题的字符串
     */
    public void clearResult(int index, String text) {
        // Out-of-range indexes are ignored without a rebuild.
        if (index > -1 && index < models.size()) {
            models.get(index).setSelectText(text);
            models.get(index).setNeedHighLight(false);
            notifyDataSetChanged();
        }
    }

    /**
     * 触发更新,每次都会清空后重头开始，
     * 所以除在点击的时候触发，在其他情况使用的时候要谨慎
     */
    public void notifyDataSetChanged() {
        // The guard skips the rebuild until setList has supplied a list.
        if (container != null && ObjectUtil.checkNotNull(models)) {
            // Item views are recreated rather than updated, so references to earlier item views no
            // longer point at what is shown.
            container.removeAllViews();
            for (int i = 0; i < models.size(); i++) {
                addItemView(i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int oldWidth = barWidth;
        barWidth = getMeasuredWidth();
        // 容器中还没有子项时，或首次得到宽度时，按当前宽度和数据刷新一次
        if (ObjectUtil.checkNotNull(container) && (container.getChildCount() == 0 || (oldWidth == 0 && barWidth > 0))) {
            notifyDataSetChanged();
        }
    }

    /**
     * 设置列表
     *
     * @param list 数据列表
     */
    public void setList(List<THSelectBarModel> list) {
        // Passing false still gives adaptive width when the list has more than five entries.
        setList(list, false);
    }

    /**
     * 设置点击列表项的监听
     *
     * @param listener 点击监听，为null时忽略
     */
    public void setOnSelectTabListener(OnSelectTabListener listener) {
        // Passing null keeps the current listener.
        if (listener != null) {
            this.onSelectTabListener = listener;
        }
    }

    /**
     * 表示根据筛选结果的重设标题文字
     *
     * @param index 需要重设标题的Item的index
     * @param text  用于设置新的标题的字符串
     */
    public void setResult(int index, String text) {
        if (index > -1 && index < models.size()) {
            models.get(index).setSelectText(text);
            models.get(index).setNeedHighLight(true);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置高亮颜色
     *
     * @param selectedColor 高亮颜色
     */
    public void setSelectedColor(@ColorInt int selectedColor) {
        // Existing items keep their old colour until the next notifyDataSetChanged.
        this.selectedColor = selectedColor;
    }

    public THSelectBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置列表
     *
     * @param list              数据列表
     * @param needAdaptiveWidth 是否自适应宽度
     */
    public void setList(List<THSelectBarModel> list, boolean needAdaptiveWidth) {
        // A null list leaves the previous models and width mode unchanged; neither branch
        // rebuilds, so new data shows at the next measure or notifyDataSetChanged.
        if (list != null) {
            this.models = list;
            // 当条目数量超过5条时，要自适应宽度。如果只有1-5条的情况，由外部控制是否自适应宽度
            this.adaptiveWidth = models.size() > 5 || needAdaptiveWidth;
        }
    }

    /**
     * The other constructors lead here, so init runs once and builds the container before any list
     * can be set.
     */
    public THSelectBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
}
