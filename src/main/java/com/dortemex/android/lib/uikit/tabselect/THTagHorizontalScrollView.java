/*
 * Shows a horizontally scrolling row of text tags built from a list of THTagBarModel, where each
 * model's chosen and enable flags pick its colours and text weight. Setters store the list, the
 * style, the size type and the selection mode, and most of them end in notifyDataSetChanged. That
 * call throws away every child view and builds one TextView per model in list order, so child
 * index matches model index. A click updates the chosen flags through onItemClicked, tells the
 * listener, then rebuilds the row; the chosen flags hold the selection, and selectedIndexes is
 * recomputed from them on each rebuild.
 */
package com.dortemex.android.lib.uikit.tabselect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.dortemex.android.lib.uikit.tabselect.enumtype.THTagBarSizeType;
import com.dortemex.android.lib.uikit.tabselect.model.THTagBarModel;
import com.dortemex.android.lib.uikit.util.ObjectUtil;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class THTagHorizontalScrollView extends HorizontalScrollView {

    private final String tag = getClass().getName();

    /**
     * Sole child of the scroll view; it holds the tag views and is cleared and refilled on every
     * rebuild.
     */
    private LinearLayout container;

    private List<THTagBarModel> tagList;

    /**
     * Indexes of chosen models, rebuilt from the chosen flags by notifyDataSetChanged;
     * multi-select clicks read it to decide between adding and removing a tag.
     */
    private List<Integer> selectedIndexes = new ArrayList<>();

    /**
     * Last position picked by a single-select click; -1 until then and again after setList.
     * setSelect does not set it, so the first click on a preselected tag still takes the
     * change-selection branch.
     */
    private int selectedPosition = -1;

    private THTagBar.OnTagItemClickListener selectListener;

    private THTagBarSizeType sizeType;

    private int itemTextColor;
    private int itemFillColor;
    private int itemBorderColor;
    private int itemDisableTextColor;
    private int itemDisableBorderColor;

    private Context context;
    /**
     * Number of tags; notifyDataSetChanged resets it to the list size, and addTagView and the
     * click and scroll loops use it as their bound.
     */
    private int tagCount;
    /**
     * When true, clicking an already selected tag unselects it; when false, such a click leaves
     * the selection as it is.
     */
    private boolean deselect = false;
    private boolean multipleSelect;

    public THTagHorizontalScrollView(Context context) {
        this(context, null);
    }

    public THTagHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THTagHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Fill viewport stretches the container to at least the visible width when the tags are
        // narrower than the view.
        this.setFillViewport(true);
        this.setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(container);
        // 10dp above and below, the same padding that setCollapsable(false) puts back.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        // Theme colours are the defaults; any XML attribute set on the view overrides the matching
        // one below.
        int color = ThemeManager.getInstance().themeColor;
        int bgColor = ThemeManager.getInstance().getThemeColor50(ThemeManager.getInstance().themeType);
        int disableColor = ThemeManager.getInstance().getThemeColor200(ThemeManager.getInstance().themeType);
        itemTextColor = color;
        itemFillColor = bgColor;
        itemBorderColor = color;
        itemDisableTextColor = disableColor;
        itemDisableBorderColor = disableColor;

        int type = 0;
        this.context = context;
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THTagHorizontalScrollView);

            if (typedArray != null) {
                // The stored integer becomes a size type through THTagBarSizeType.getType after
                // the attributes are read; it is 0 when the attribute is absent.
                type = typedArray.getInt(R.styleable.THTagHorizontalScrollView_tagHorizontalItemSizeType, 0);
                itemTextColor = typedArray.getColor(R.styleable.THTagHorizontalScrollView_tagHorizontalItemTextColor, color);
                itemFillColor = typedArray.getColor(R.styleable.THTagHorizontalScrollView_tagHorizontalItemFillColor, bgColor);
                itemBorderColor = typedArray.getColor(R.styleable.THTagHorizontalScrollView_tagHorizontalItemBorderColor, color);
                itemDisableBorderColor = typedArray.getColor(R.styleable.THTagHorizontalScrollView_tagHorizontalItemDisableBorderColor, disableColor);
                itemDisableTextColor = typedArray.getColor(R.styleable.THTagHorizontalScrollView_tagHorizontalItemDisableTextColor, disableColor);
                typedArray.recycle();
            }
        }
        sizeType = THTagBarSizeType.getType(type);
    }

    /**
     * Arms one scrollToSelectTag call; that method clears the flag again once it finds a chosen
     * tag.
     */
    public void setNeedScrollToSelectPosition(boolean needScroll) {
        needScrollToSelect = needScroll;
    }

    public void setCollapsable(boolean canCollapse) {
        if (!canCollapse) {
            //初始为展开
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            setPadding(0, padding, 0, padding);
        } else {
            //初始为收起
            setPadding(0, 0, 0, 0);
            // Precondition: layout params must already be assigned, because the result is
            // dereferenced. The collapsed row is fixed at 48dp, and its tags are centred.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = DensityUtils2.dp2px(48);
            container.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Replaces all five colours used for selected tags and rebuilds the row at once, so the new
     * colours show.
     */
    public void setItemStyle(@ColorInt int itemTextColor,
                             @ColorInt int itemFillColor,
                             @ColorInt int itemBorderColor,
                             @ColorInt int itemDisableTextColor,
                             @ColorInt int itemDisableBorderColor) {
        this.itemTextColor = itemTextColor;
        this.itemFillColor = itemFillColor;
        this.itemBorderColor = itemBorderColor;
        this.itemDisableTextColor = itemDisableTextColor;
        this.itemDisableBorderColor = itemDisableBorderColor;
        notifyDataSetChanged();
    }

    public void setDeselect(boolean deselect) {
        this.deselect = deselect;
    }

    /**
     * Read on each click and by setSelect(List); changing it does not touch the current chosen
     * flags.
     */
    public void setMultipleSelect(boolean multipleSelect) {
        this.multipleSelect = multipleSelect;
    }

    /**
     * Marks the given indexes as chosen and skips those outside the list; in single-select mode
     * only the first valid index is taken. With four tags, [5, 1, 3] marks 1 in single mode and
     * both 1 and 3 in multi mode. Nothing is unmarked, so models chosen earlier stay chosen, and
     * the rebuild at the end recomputes selectedIndexes from all chosen flags. Does nothing before
     * setList.
     */
    public void setSelect(List<Integer> includeItem) {
        if (tagList == null) {
            return;
        }
        if (selectedIndexes == null) {
            selectedIndexes = new ArrayList<>();
        }
        selectedIndexes.clear();
        for (int index : includeItem) {
            if (index > -1 && index < tagList.size()) {
                selectedIndexes.add(index);
                tagList.get(index).setChosen(true);
                if (!multipleSelect) {
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks one more tag as chosen without clearing the others, then rebuilds; an out-of-range
     * index or a missing list does nothing.
     */
    public void setSelect(int index) {
        if (tagList != null && index > -1 && index < tagList.size()) {
            tagList.get(index).setChosen(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the given list itself, so later edits to it show on the next rebuild; a null list
     * leaves an empty one. The selection bookkeeping is reset, but the chosen flags already set in
     * the new models are kept and shown.
     */
    public void setList(List<THTagBarModel> list) {
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        tagList = new ArrayList<>();
        if (selectedIndexes == null) {
            selectedIndexes = new ArrayList<>();
        }
        selectedIndexes.clear();
        selectedPosition = -1;
        if (list != null) {
            tagList = list;
            tagCount = list.size();
        }
        notifyDataSetChanged();
    }

    /**
     * A null size type is ignored and the current one kept.
     */
    public void setSizeType(THTagBarSizeType sizeType) {
        if (sizeType != null) {
            this.sizeType = sizeType;
            notifyDataSetChanged();
        }
    }

    public void setSelectListener(THTagBar.OnTagItemClickListener listener) {
        selectListener = listener;
    }

    /**
     * Works only once both the container and a list exist; before setList it returns without
     * touching the row.
     */
    public void notifyDataSetChanged() {
        if (container == null || tagList == null) {
            return;
        }
        container.removeAllViews();
        tagCount = tagList.size();
        if (selectedIndexes == null) {
            selectedIndexes = new ArrayList<>();
        }
        selectedIndexes.clear();
        // Index i of the list becomes child i of the container, which scrollToSelectTag relies on.
        for (int i = 0; i < tagCount; i++) {
            if (tagList.get(i) != null && tagList.get(i).isChosen()) {
                selectedIndexes.add(i);
            }
            addTagView(i);
        }

    }

    /**
     * Builds the TextView for one model and appends it to the container, so it must be called in
     * position order after tagCount is set.
     */
    private void addTagView(int position) {
        if (context == null || tagList == null) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setIncludeFontPadding(false);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();

        // The outer edges get extra room: with three tags the start/end margins in dp are 16/8,
        // 0/8 and 0/12, and a single tag gets 16/12.
        int marginStart = 0;
        if (position == 0) {
            marginStart = 16;
        }

        int marginEnd = 8;
        if (position == tagCount - 1) {
            marginEnd = 12;
        }
        lp.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginStart, getResources().getDisplayMetrics()));
        lp.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginEnd, getResources().getDisplayMetrics()));

        // The lambda keeps this position, which stays correct because the whole row is rebuilt
        // whenever the list changes.
        textView.setOnClickListener(v -> onItemClicked(position, v));

        // Stored so that scrollToSelectTag can leave the same 8dp gap to the left of the tag it
        // scrolls to.
        tagPadding = DensityUtils2.dp2px(8);
        int height;
        int textSize;
        // HEIGHT_28 and HEIGHT_32 give 28dp and 32dp with 14sp text; every other type gives 24dp
        // with 12sp. setTextSize with a plain number is read as sp.
        switch (sizeType) {
            case HEIGHT_28:
                height = DensityUtils2.dp2px(28);
                textSize = 14;
                break;
            case HEIGHT_32:
                height = DensityUtils2.dp2px(32);
                textSize = 14;
                break;
            default:
                height = DensityUtils2.dp2px(24);
                textSize = 12;
                break;
        }
        textView.setHeight(height);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(tagPadding, 0, tagPadding, 0);
        textView.setTextSize(textSize);

        boolean selected = tagList.get(position).isChosen();
        boolean enabled = tagList.get(position).isEnable();
        int textColor;
        int borderColor;
        int bgColor;
        int cornerRadius = DensityUtils2.dp2px(4);
        int borderWidth = DensityUtils2.dp2px(0.5f);
        // Selected tags use the configured colours, and disabled ones use the disable text and
        // border colours over the same fill. Unselected tags get a gray50 fill with the border set
        // equal to the fill, so no border line shows, and gray700 text when enabled or gray300
        // when disabled.
        if (enabled) {
            if (selected) {
                textColor = itemTextColor;
                borderColor = itemBorderColor;
                bgColor = itemFillColor;
            } else {
                textColor = context.getResources().getColor(R.color.gray700);
                bgColor = context.getResources().getColor(R.color.gray50);
                borderColor = bgColor;
            }
        } else {
            if (selected) {
                textColor = itemDisableTextColor;
                borderColor = itemDisableBorderColor;
                bgColor = itemFillColor;
            } else {
                textColor = context.getResources().getColor(R.color.gray300);
                bgColor = context.getResources().getColor(R.color.gray50);
                borderColor = bgColor;
            }
        }
        GradientDrawable drawable = DrawableUtil.getDrawable(cornerRadius, bgColor, borderWidth, borderColor);
        textView.setTextColor(textColor);
        textView.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        textView.setBackground(drawable);
        textView.setText(tagList.get(position).getItemName());
        container.addView(textView);
    }

    /**
     * Applies a click. Disabled tags change no state, but the listener is still called and the row
     * rebuilt. In single mode a new position becomes the only chosen tag, and clicking the same
     * position again toggles it only when deselect is on. In multi mode the position is added, or
     * removed when deselect is on.
     */
    @SensorsDataInstrumented
    private void onItemClicked(int position, View view) {
        if (tagList == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (tagList.get(position).isEnable()) {
            if (!multipleSelect) {
                if (selectedPosition == position) {
                    if (deselect) {
                        tagList.get(position).setChosen(!tagList.get(position).isChosen());
                    }
                } else {
                    selectedPosition = position;
                    // Every model is reset so only the clicked one stays chosen; clicking 2 after
                    // 0 leaves only 2 chosen.
                    for (int i = 0; i < tagCount; i++) {
                        tagList.get(i).setChosen(i == selectedPosition);
                    }
                }
            } else {
                //多选
                if (selectedIndexes != null) {
                    // selectedIndexes mirrors the chosen flags from the last rebuild, so a tag
                    // preselected through setSelect counts as already selected here.
                    if (selectedIndexes.contains(position)) {
                        if (deselect) {
                            selectedIndexes.remove(Integer.valueOf(position));
                            tagList.get(position).setChosen(!tagList.get(position).isChosen());
                        }
                    } else {
                        selectedIndexes.add(position);
                        tagList.get(position).setChosen(true);
                    }
                }
            }
        }
        if (selectListener != null) {
            // The listener runs before the rebuild, so it sees the updated flags but the old
            // views.
            selectListener.onItemClick(position, view, tagList.get(position));
        }
        // Redraws every tag with its new state.
        notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * On a measure pass that finds no child views, the row is built; with an empty list this
     * repeats on each measure and adds nothing.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ObjectUtil.checkNotNull(container) && container.getChildCount() == 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Set through setNeedScrollToSelectPosition and cleared by scrollToSelectTag.
     */
    boolean needScrollToSelect = false;

    int scrollTarget = -1;

    TextView selectedView = null;
    private int tagPadding;

    /**
     * Scrolls so the first chosen tag sits near the left edge when it is partly or wholly hidden.
     * getLocalVisibleRect returns false for a fully hidden tag and otherwise fills rect with its
     * visible part, so a width below the tag's own width means it is clipped. The target is the
     * tag's left edge minus tagPadding: a tag at 300px with 8dp at density 2 scrolls to 284. If no
     * tag is chosen, the request stays armed for a later call. Child positions are read, so this
     * must run after layout.
     */
    public void scrollToSelectTag() {
        if (!needScrollToSelect || tagList == null) {
            return;
        }
        for (int i = 0; i < tagCount; i++) {
            if (tagList.get(i).isChosen()) {
                scrollTarget = i;
                break;
            }
        }
        if (scrollTarget != -1) {
            selectedView = (TextView) container.getChildAt(scrollTarget);
            Rect rect = new Rect();
            getHitRect(rect);
            if (!selectedView.getLocalVisibleRect(rect) || rect.width() < selectedView.getWidth()) {
                int scrollToX = selectedView.getLeft() - tagPadding;
                Log.d(tag, "scroll to select tag offset: " + scrollToX);
                smoothScrollTo(scrollToX, 0);
            }
            needScrollToSelect = false;
            scrollTarget = -1;
        }
    }

}
