/*
 * Hosts a list of filter chips in a centred RecyclerView whose adapter binds each FilterItemEntity
 * to a THDesignFilterItemView. The layout type is fixed at construction, from a constructor
 * argument or the filterLayoutType XML attribute. It picks the layout manager, the container
 * padding and the per-item margins. Clicks flow back through each chip's callback, which writes
 * the new state and texts into the entity and rebinds the whole list, so the entities, not the
 * views, hold the state across rebinds. Icon and text sizes set here are pushed to the adapter and
 * applied on every bind.
 */
package cn.DorteMex.weidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.lib.util.DensityUtils2;

import cn.DorteMex.designlibrary.R;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class THDesignFilterLayout extends RelativeLayout {
    /**
     * Set by whichever constructor runs and final, so the arrangement cannot change after
     * construction.
     */
    private final int layoutType;

    @IntDef({LayoutType.DIVIDE_BY_FILTER, LayoutType.DIVIDE_BY_SPACE, LayoutType.HORIZON_SCROLL,
            LayoutType.LINE_WRAP})
    public @interface LayoutType {
        int DIVIDE_BY_FILTER = 0;
        int DIVIDE_BY_SPACE = 1;
        int HORIZON_SCROLL = 2;
        int LINE_WRAP = 3;
    }

    /**
     * Container padding for LINE_WRAP; together with each item's 4dp margin, the first chip sits
     * 12dp from the container edge.
     */
    private static final int PADDING_DP = 8;
    /**
     * Container padding for DIVIDE_BY_SPACE, and the outer margin of the first and last items in
     * HORIZON_SCROLL.
     */
    private static final int EDGE_PADDING_DP = 12;
    private FilterAdapter adapter;
    /**
     * Sizes in pixels, where 0 means unset. The adapter and the item view both skip 0, so items
     * keep their own 16dp icon and 14sp text defaults.
     */
    private float iconSize;
    private float textSize;

    /**
     * The programmatic constructor passes 0 sizes, so items start with their built-in defaults.
     */
    public THDesignFilterLayout(Context context, @LayoutType int layoutType) {
        super(context);
        this.layoutType = layoutType;

        initLayout(context, 0, 0);
    }

    /**
     * Must run after layoutType is set; it creates the adapter that the later list and size
     * setters use.
     */
    private void initLayout(Context context, float iconSize, float textSize) {
        RecyclerView recyclerView = new RecyclerView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(recyclerView, params);

        adapter = new FilterAdapter(context, layoutType);
        adapter.setIconSize(iconSize);
        adapter.setTextSize(textSize);
        recyclerView.setAdapter(adapter);

        // Both managers are built up front, and the switch below attaches one of them.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView
                .HORIZONTAL, false);

        switch (layoutType) {
            case LayoutType.DIVIDE_BY_FILTER: { // 按所占比例平分屏幕
                // No wrapping keeps every item on one row; the equal share comes from the flex
                // basis set per item in onBindViewHolder.
                flexboxLayoutManager.setFlexWrap(FlexWrap.NOWRAP);
                recyclerView.setLayoutManager(flexboxLayoutManager);
                break;
            }
            case LayoutType.DIVIDE_BY_SPACE: { // 两边对齐
                flexboxLayoutManager.setFlexWrap(FlexWrap.NOWRAP);
                // Items keep their own width and the free space goes between them, with 12dp
                // padding at both container edges.
                flexboxLayoutManager.setJustifyContent(JustifyContent.SPACE_BETWEEN);
                int padding = DensityUtils2.dip2px(getContext(), EDGE_PADDING_DP);
                setPadding(padding, 0, padding, 0);
                recyclerView.setLayoutManager(flexboxLayoutManager);
                break;
            }
            case LayoutType.HORIZON_SCROLL: { // 横向滚动
                flexboxLayoutManager.setFlexWrap(FlexWrap.NOWRAP);
                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                // A horizontal LinearLayoutManager lets the row scroll when the items overflow;
                // edge spacing comes from item margins rather than container padding.
                recyclerView.setLayoutManager(linearLayoutManager);
                break;
            }
            case LayoutType.LINE_WRAP: { // 横向排满，自动换行
                // Wrapping moves items to a new row once the width is full.
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                int padding = DensityUtils2.dip2px(getContext(), PADDING_DP);
                setPadding(padding, 0, padding, 0);
                recyclerView.setLayoutManager(flexboxLayoutManager);
                break;
            }
            // Any other value attaches no layout manager.
            default:
                break;
        }
    }

    /**
     * Replaces the whole list. The adapter copies the references, so later changes to the caller's
     * list are not seen, while the entity objects themselves are shared.
     */
    public void setFilterItemList(List<FilterItemEntity> list) {
        adapter.setFilterItemList(list);
    }

    private void setupEmpty(Context context) {
    }

    /**
     * Converts dp to pixels and forwards the result, e.g. 20dp at density 2.0 gives 40px; zero or
     * negative is ignored.
     */
    public void setIconSizeDp(float iconSizeDp) {
        if (iconSizeDp <= 0) {
            return;
        }
        iconSize = DensityUtils2.dip2px(getContext(), iconSizeDp);
        adapter.setIconSize(iconSize);
    }

    public void setTextSizeSp(float textSizeSp) {
        if (textSizeSp <= 0) {
            return;
        }
        // The sp value is scaled by the display's font scaling and truncated, e.g. 15sp at a
        // scaled density of 2.75 gives 41.25, stored as 41.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources()
                .getDisplayMetrics());
        adapter.setTextSize(textSize);
    }

    class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {

        private Context context;
        private final int layoutType;
        private final List<FilterItemEntity> items;

        public FilterAdapter(Context context, int layoutType) {
            this.context = context;
            this.layoutType = layoutType;
            items = new ArrayList<>();
        }

        @SuppressLint("NotifyDataSetChanged")
        private void removeItem(int position) {
            if (position < 0 || position >= items.size()) {
                return;
            }
            items.remove(position);
            notifyDataSetChanged();
        }

        /**
         * Returns null instead of throwing for a bad position; onBindViewHolder skips such rows.
         */
        public FilterItemEntity getFilterItem(int position) {
            if (position < 0 || position >= items.size()) {
                return null;
            }

            return items.get(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setFilterItemList(List<FilterItemEntity> list) {
            items.clear();
            if (list != null && !list.isEmpty()) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        private float iconSize;
        private float textSize;
        @SuppressLint("NotifyDataSetChanged")
        public void setIconSize(float iconSize) {
            // Only exactly 0 is skipped here, and the item view drops negatives. Any accepted
            // value rebinds every row.
            if (iconSize == 0) return;

            this.iconSize = iconSize;
            notifyDataSetChanged();
        }
        @SuppressLint("NotifyDataSetChanged")
        public void setTextSize(float textSize) {
            // Same rule as setIconSize: only 0 is skipped and every row is rebound.
            if (textSize == 0) return;

            this.textSize = textSize;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, final int position) {
            FilterItemEntity itemEntity = getFilterItem(position);
            if (itemEntity == null) {
                return;
            }
            View itemView = holder.itemView;
            if (!(itemView instanceof THDesignFilterItemView)) {
                return;
            }
            final THDesignFilterItemView filterItemView = (THDesignFilterItemView) itemView;
            // A freshly created item view has no layout params on its first bind, so they are made
            // here. A recycled view reuses and rewrites the params it already has.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) filterItemView.getLayoutParams();
            if (lp == null) {
                // HORIZON_SCROLL gets plain RecyclerView params to match its LinearLayoutManager;
                // the flexbox types get flexbox params so a flex basis can be set.
                if (layoutType == LayoutType.HORIZON_SCROLL) {
                    lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView
                            .LayoutParams.WRAP_CONTENT);
                } else {
                    lp = new FlexboxLayoutManager.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            }
            switch (layoutType) {
                // Each item takes 1/n of the row, e.g. 4 items each get a basis of 0.25. The
                // MATCH_PARENT width from creation is left in place here.
                case LayoutType.DIVIDE_BY_FILTER: {
                    lp.leftMargin = lp.rightMargin = lp.topMargin = lp.bottomMargin = 0;
                    if (lp instanceof FlexboxLayoutManager.LayoutParams) {
                        ((FlexboxLayoutManager.LayoutParams) lp).setFlexBasisPercent(1.f / getItemCount());
                    }
                    break;
                }
                case LayoutType.DIVIDE_BY_SPACE: {
                    lp.width = RecyclerView.LayoutParams.WRAP_CONTENT;
                    lp.leftMargin = lp.rightMargin = lp.topMargin = lp.bottomMargin = 0;
                    break;
                }
                // Items get 4dp on each side, widened to 12dp on the outer edge of the first and
                // last. With a single item, position 0 matches first, so it gets 12dp on the left
                // and keeps 4dp on the right.
                case LayoutType.HORIZON_SCROLL: {
                    lp.width = RecyclerView.LayoutParams.WRAP_CONTENT;
                    lp.topMargin = lp.bottomMargin = 0;
                    lp.leftMargin = lp.rightMargin = DensityUtils2.dip2px(filterItemView.getContext(), 4);
                    if (position == 0) {
                        lp.leftMargin = DensityUtils2.dip2px(filterItemView.getContext(), EDGE_PADDING_DP);
                    } else if (position == getItemCount() - 1) {
                        lp.rightMargin = DensityUtils2.dip2px(filterItemView.getContext(), EDGE_PADDING_DP);
                    }
                    break;
                }
                // 4dp on every side puts neighbours 8dp apart, both across a row and between rows.
                case LayoutType.LINE_WRAP: {
                    lp.width = RecyclerView.LayoutParams.WRAP_CONTENT;
                    int margin = DensityUtils2.dip2px(filterItemView.getContext(), 4);
                    lp.leftMargin = lp.rightMargin = lp.topMargin = lp.bottomMargin = margin;
                    break;
                }
                default:
                    lp.width = RecyclerView.LayoutParams.WRAP_CONTENT;
                    break;
            }
            filterItemView.setLayoutParams(lp);

            // The order matters. setActionType wipes the chip's styles and reapplies a default for
            // the recycled view's old state. Then the entity's styles are added, and only then is
            // the entity's state applied.
            filterItemView.setActionType(itemEntity.actionType);
            filterItemView.setIconSizePx(iconSize);
            filterItemView.setTextSizePx(textSize);
            filterItemView.setText(itemEntity.showText);
            // Any non-empty selected text counts as having a value, which decides how a drop-down
            // or filter chip closes.
            filterItemView.setHasSelected(!TextUtils.isEmpty(itemEntity.selected));
            // Only DIVIDE_BY_FILTER chips get horizontal padding when they have no background.
            filterItemView.setWithPadding(layoutType == LayoutType.DIVIDE_BY_FILTER);
            filterItemView.setClickSortAscDefault(itemEntity.clickSortAscDefault);
            List<THDesignFilterItemView.ItemStyle> itemStyleList = itemEntity.itemStyleList;
            if (itemStyleList != null && !itemStyleList.isEmpty()) {
                for (THDesignFilterItemView.ItemStyle itemStyle : itemStyleList) {
                    filterItemView.addItemStyle(itemStyle);
                }
            }
            filterItemView.setActionState(itemEntity.actionState); // 注意：在add Style之后再设置状态，否则无效
            // Each bind replaces the previous callback with a new one that captures this bind's
            // position and entity.
            filterItemView.setCallback(new THDesignFilterItemView.ActionChangeCallback() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onChangeActionState(int oldState, int newState) {
                    // The entity is updated first so the rebind below draws from it; the chip
                    // applies newState itself after this callback returns.
                    itemEntity.setActionState(newState);
                    // 设置相应的选中状态的文字展示
                    if (newState == THDesignFilterItemView.ActionState.selected_asc
                            || newState == THDesignFilterItemView.ActionState.selected_desc) {
                        // The sort directions set only the selected text and leave showText
                        // unchanged.
                        itemEntity.setSelected("已选" + (newState == THDesignFilterItemView.ActionState.selected_asc ? "升序" : "降序"));
                    } else if (newState == THDesignFilterItemView.ActionState.selected) {
                        // Plain selected puts the same fixed label in both the selected text and
                        // the shown text.
                        itemEntity.setSelected("已选");
                        itemEntity.setShowText("已选");
                    } else {
                        // Any other new state, normal or activated, clears the selected text and
                        // resets the shown text to a fixed title string. For example, opening a
                        // drop-down to activated clears it, so the next close returns to normal.
                        itemEntity.setSelected("");
                        itemEntity.setShowText("标题");
                    }
                    // Rebinds every row so the label and hasSelected pick up the entity changes.
                    notifyDataSetChanged();

                    setupEmpty(context);
                }

                @Override
                public void onDelete() {
                    // Removes the item at the position captured at bind time. For a delete chip
                    // this runs before onChangeActionState, which then updates the entity that was
                    // just removed.
                    removeItem(position);
                }
            });
        }

        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row gets a new item view with default sizes; binding then applies the
            // adapter's sizes and the entity's data.
            THDesignFilterItemView filterItemView = new THDesignFilterItemView(parent.getContext());
            return new FilterViewHolder(filterItemView);
        }
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Plain data for one chip, shared by reference between the caller's list and the adapter. By
     * default the state is normal, the type is cancel and sort goes ascending first; the setters
     * return this for chaining.
     */
    public static class FilterItemEntity implements Serializable {
        @THDesignFilterItemView.ActionState
        int actionState;
        @THDesignFilterItemView.ActionType
        int actionType;
        String showText;
        String selected;
        List<THDesignFilterItemView.ItemStyle> itemStyleList;
        boolean clickSortAscDefault = true;

        /**
         * Creates the list on first use, so appending never meets a null list.
         */
        public FilterItemEntity appendItemStyleList(@NonNull THDesignFilterItemView.ItemStyle itemStyle) {
            if (itemStyleList == null) {
                itemStyleList = new ArrayList<>();
            }
            itemStyleList.add(itemStyle);
            return this;
        }


        public FilterItemEntity setActionState(int actionState) {
            this.actionState = actionState;
            return this;
        }

        public FilterItemEntity setActionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public FilterItemEntity setClickSortAscDefault(boolean clickSortAscDefault) {
            this.clickSortAscDefault = clickSortAscDefault;
            return this;
        }

        /**
         * Keeps the given list itself, so a later appendItemStyleList adds to the caller's list.
         */
        public FilterItemEntity setItemStyleList(List<THDesignFilterItemView.ItemStyle> itemStyleList) {
            this.itemStyleList = itemStyleList;
            return this;
        }

        public FilterItemEntity setSelected(String selected) {
            this.selected = selected;
            return this;
        }

        public FilterItemEntity setShowText(String showText) {
            this.showText = showText;
            return this;
        }
    }

    public THDesignFilterLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * XML constructor: missing attributes fall back to DIVIDE_BY_FILTER and 0 sizes. The
     * TypedArray is recycled in finally even if reading fails.
     */
    public THDesignFilterLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.THDesignFilterLayout);
        try {
            layoutType = ta.getInt(R.styleable.THDesignFilterLayout_filterLayoutType, LayoutType.DIVIDE_BY_FILTER);
            iconSize = ta.getDimensionPixelSize(R.styleable.THDesignFilterLayout_filterItemIconSize, 0);
            textSize = ta.getDimensionPixelSize(R.styleable.THDesignFilterLayout_filterItemTextSize, 0);
        } finally {
            ta.recycle();
        }

        // Sizes read from XML are already in pixels and go to the adapter unconverted.
        initLayout(context, iconSize, textSize);
    }
}
