/*
 * Renders filter groups, each a title over a nested, non-scrolling grid of TireChooseItem chips
 * served by a new TireScreenAdapter on every bind. The spanCount given to the constructor picks
 * the style: 2 uses the group name, a 14sp title, left, right and bottom spacing and no top
 * margin; any other value uses the filter name, 16sp, left and bottom spacing and a 10dp top
 * margin. A collapsed group shows only its first spanCount items, one grid row. The arrow flips
 * the ScreenItemModel's expand flag, which also decides what a later rebind shows.
 */
package com.dortemex.android.business.adaptation.tirechoose.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.tirechoose.model.ScreenItemModel;
import com.dortemex.android.business.adaptation.tirechoose.model.TireChooseItem;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;

public class TireBrandPatternAdapter extends BaseQuickAdapter<ScreenItemModel, BaseViewHolder> {

    /**
     * Column count of every nested grid, and also how many items a collapsed group shows.
     */
    private int spanCount;

    public TireBrandPatternAdapter(int spanCount) {
        super(R.layout.item_tire_list_v2_sx_rule);
        this.spanCount = spanCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ScreenItemModel item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        RecyclerView recycler = helper.getView(R.id.recycler);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recycler.getLayoutParams();
        if (spanCount == 2) {
            helper.setText(R.id.tv_name, item.getName());
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The nested RecyclerView keeps its decorations through view recycling, so they are
            // added only once; adding them on every bind would stack the spacing.
            if (recycler.getItemDecorationCount() == 0) {
                recycler.addItemDecoration(new SpaceItemDecoration(10, Decoration.LEFT, spanCount));
                recycler.addItemDecoration(new SpaceItemDecoration(10, Decoration.RIGHT, spanCount));
                recycler.addItemDecoration(new SpaceItemDecoration(10, Decoration.BOTTOM));
            }

            layoutParams.topMargin = 0;
        } else {
            helper.setText(R.id.tv_name, item.getFilterName());
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            if (recycler.getItemDecorationCount() == 0) {
                recycler.addItemDecoration(new SpaceItemDecoration(10, Decoration.LEFT, spanCount));
                recycler.addItemDecoration(new SpaceItemDecoration(10, Decoration.BOTTOM));
            }

            layoutParams.topMargin = DensityUtils2.dip2px(10);
        }
        recycler.setLayoutParams(layoutParams);

        final TireScreenAdapter tireScreenAdapter = new TireScreenAdapter();
        // Vertical scrolling is off so the grid lays out all its rows inside the outer list
        // instead of scrolling by itself.
        recycler.setLayoutManager(new GridLayoutManager(ContextHolder.getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Positions index straight into item.getItems(). The collapsed list is a subList starting
        // at 0, so a child position maps to the same element in both states. Toggling changes the
        // model and redraws only that chip.
        tireScreenAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final TireChooseItem chooseItem = item.getItems().get(position);
            chooseItem.setSelect(!chooseItem.isSelect());
            tireScreenAdapter.notifyItemChanged(position);
        });
        recycler.setAdapter(tireScreenAdapter);

        final ImageView iv_expand = helper.getView(R.id.iv_expand);

        if (item.isExpand()) {
            tireScreenAdapter.setNewData(item.getItems());
            iv_expand.setImageResource(R.drawable.business_adaptation_icon_more_arrow_open);
        } else {
            // For example, spanCount 3 with 7 items shows items 0 to 2, while 3 or fewer items are
            // all shown.
            if (item.getItems().size() > spanCount) {
                tireScreenAdapter.setNewData(item.getItems().subList(0, spanCount));
            } else {
                tireScreenAdapter.setNewData(item.getItems());
            }

            iv_expand.setImageResource(R.drawable.business_adaptation_icon_more_arrow_close);
        }

        iv_expand.setOnClickListener(v -> onExpandClick(item, tireScreenAdapter, iv_expand, v));
    }

    @SensorsDataInstrumented
    private void onExpandClick(ScreenItemModel item, TireScreenAdapter tireScreenAdapter, ImageView iv_expand, View v) {
        // Mirrors the two branches of convert. The flag is flipped first so that a later rebind
        // shows the same state.
        if (!item.isExpand()) {
            item.setExpand(true);
            tireScreenAdapter.setNewData(item.getItems());
            iv_expand.setImageResource(R.drawable.business_adaptation_icon_more_arrow_open);
        } else {
            item.setExpand(false);
            if (item.getItems().size() > spanCount) {
                tireScreenAdapter.setNewData(item.getItems().subList(0, spanCount));
            } else {
                tireScreenAdapter.setNewData(item.getItems());
            }

            iv_expand.setImageResource(R.drawable.business_adaptation_icon_more_arrow_close);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
