/*
 * Renders each filter group as a titled row holding a nested grid of selectable options, with an
 * arrow that switches between showing one grid row of options and all of them. Each bind builds a
 * fresh TireScreenAdapter over the group's option list, so tapping an option flips the select flag
 * on the shared model object and redraws only that cell. The expand flag lives in the model, so a
 * recycled row redraws in the state the user left it. The span count passed at construction also
 * picks the style: 2 gives the compact style, any other value the larger one.
 */
package cn.dortemex.merchant.order_create.tirechooseV2.adapter;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.adaptation.tirechoose.model.ScreenItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration;

public class TireBrandPatternAdapter extends BaseQuickAdapter<ScreenItemModel, BaseViewHolder> {

  /**
   * Columns of the nested grid, and also the number of options shown while a group is collapsed.
   */
  private int spanCount;

  public TireBrandPatternAdapter(int spanCount) {

    super(R.layout.item_tire_list_v2_sx_rule);
    this.spanCount = spanCount;
  }

  @Override
  protected void convert(BaseViewHolder holder, ScreenItemModel item) {
    final TextView tvName = holder.getView(R.id.tv_name);
    RecyclerView recyclerView = holder.getView(R.id.recycler);
    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
    // Two-column style: group name at 14sp, spacing on both sides of each cell and no top margin;
    // any other count uses the filter name at 16sp and a 10dp top margin.
    if (spanCount == 2){
      holder.setText(R.id.tv_name, item.getName());
      tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
      // Decorations stay on the inner RecyclerView when the row is recycled, so they are added
      // only when it has none; adding them on every bind would stack the spacing.
      if (recyclerView.getItemDecorationCount() == 0) {
        recyclerView.addItemDecoration(new SpaceDecoration(10.0f, Decoration.LEFT, spanCount));
        recyclerView.addItemDecoration(new SpaceDecoration(10.0f, Decoration.RIGHT, spanCount));
        recyclerView.addItemDecoration(new SpaceDecoration(10.0f, Decoration.BOTTOM));
      }
      layoutParams.topMargin = 0;
    }else {
      holder.setText(R.id.tv_name, item.getFilterName());
      tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
      if (recyclerView.getItemDecorationCount() == 0) {
        recyclerView.addItemDecoration(new SpaceDecoration(10.0f, Decoration.LEFT, spanCount));
        recyclerView.addItemDecoration(new SpaceDecoration(10.0f, Decoration.BOTTOM));
      }
      layoutParams.topMargin = DensityUtils2.dip2px(10.0f);
    }
    recyclerView.setLayoutParams(layoutParams);
    final TireScreenAdapter screenAdapter = new TireScreenAdapter();
    // Vertical scrolling is disabled so the grid lays out all its rows and the outer list does the
    // scrolling.
    recyclerView.setLayoutManager(new GridLayoutManager(ContextHolder.getContext(), spanCount){
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    });
    // Adapter positions map straight to indices in the full list because the collapsed data is a
    // sublist starting at 0.
    screenAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      item.getItems().get(position).setSelect(!item.getItems().get(position).isSelect());
      screenAdapter.notifyItemChanged(position);
    });
    recyclerView.setAdapter(screenAdapter);
    final ImageView ivExpand = holder.getView(R.id.iv_expand);
    if (item.isExpand()) {
      screenAdapter.setNewData(item.getItems());
      ivExpand.setImageResource(R.drawable.icon_more_arrow_open);
    } else {
      // Collapsed shows one grid row: with spanCount 3 and 7 options, subList(0, 3) shows the
      // first three; with 2 options all are shown.
      if (item.getItems().size() > spanCount) {
        screenAdapter.setNewData(item.getItems().subList(0, spanCount));
      } else {
        screenAdapter.setNewData(item.getItems());
      }
      ivExpand.setImageResource(R.drawable.icon_more_arrow_close);
    }
    // Flips the model's expand flag and swaps the inner data in place, without rebinding the outer
    // row.
    ivExpand.setOnClickListener(v -> {
      if (!item.isExpand()) {
        item.setExpand(true);
        screenAdapter.setNewData(item.getItems());
        ivExpand.setImageResource(R.drawable.icon_more_arrow_open);
      } else {
        item.setExpand(false);
        if (item.getItems().size() > spanCount) {
          screenAdapter.setNewData(item.getItems().subList(0, spanCount));
        } else {
          screenAdapter.setNewData(item.getItems());
        }
        ivExpand.setImageResource(R.drawable.icon_more_arrow_close);
      }
    });

  }
}
