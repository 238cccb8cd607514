/*
 * Draws the maintenance type titles as a selectable strip and keeps one selected index. Tapping a
 * title stores its position, scrolls the linked RecyclerView to that same position and redraws
 * every row. The expanded flag changes the styling. When expanded, every name is white and only
 * the selected row shows its underline. When collapsed, no underline shows and the selected name
 * takes the highlight colour. setRelativeRV must be called before the first tap, and setExpanded
 * takes effect only on the next redraw.
 */
package cn.dortemex.merchant.order_create.maintenance.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTypeModel;
import cn.dortemex.merchant.order_create.maintenance.view.MaintenanceExplainCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ProjectTitleAdapter extends BaseQuickAdapter<MaintenanceTypeModel, BaseViewHolder> {
    /**
     * Adapter position of the selected title; it starts at 0, so the first row counts as selected
     * until it is changed.
     */
    private int selectIndex;
    private boolean expanded;
    private RecyclerView recyclerView;
    private MaintenanceExplainCallback typeCallback;

    public ProjectTitleAdapter(MaintenanceExplainCallback callback) {
        super(R.layout.item_by_type);
        typeCallback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, MaintenanceTypeModel item) {
        bindType(helper, item);
    }

    /**
     * Redraws every row, because both the old and the new selected row change their look.
     */
    public void setSelectIndex(int index) {
        selectIndex = index;
        notifyDataSetChanged();
    }


    /**
     * Calls no notify, so the new styling shows only after something redraws the list.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setRelativeRV(RecyclerView relativeRV) {
        recyclerView = relativeRV;
    }

    protected void bindType(BaseViewHolder helper, MaintenanceTypeModel item) {
        helper.setText(R.id.tv_project_name, item.getDisplayName());
        helper.getView(R.id.rl_type).setOnClickListener(v -> onTypeClick(helper, v));

        // The underline colour is reset to white on every bind, before its visibility is chosen.
        helper.setBackgroundColor(R.id.view_select_line, ContextCompat.getColor(mContext, R.color.th_color_white));
        if (expanded) {
            helper.setTextColor(R.id.tv_project_name, ContextCompat.getColor(mContext, R.color.th_color_white));
            // Compared with the holder's adapter position, so the match follows the row's current
            // place in the data.
            if (selectIndex == helper.getAdapterPosition()) {
                helper.setGone(R.id.view_select_line, true);
            } else {
                helper.getView(R.id.view_select_line).setVisibility(View.INVISIBLE);
            }
        } else {
            helper.getView(R.id.view_select_line).setVisibility(View.INVISIBLE);
            if (selectIndex == helper.getAdapterPosition()) {
                helper.setTextColor(R.id.tv_project_name, ContextCompat.getColor(mContext, R.color.head_colors));
            } else {
                helper.setTextColor(R.id.tv_project_name, ContextCompat.getColor(mContext, R.color.text_label_color));
            }
        }

    }

    /**
     * If no linked RecyclerView was set, the scroll throws and the catch skips the redraw, yet the
     * new index stays stored and shows on the next refresh.
     */
    private void onTypeClick(BaseViewHolder helper, View view) {
        try {
            selectIndex = helper.getAdapterPosition();
            // Uses the same index in the linked list, which assumes its items line up with these
            // titles one for one.
            recyclerView.smoothScrollToPosition(helper.getAdapterPosition());
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
