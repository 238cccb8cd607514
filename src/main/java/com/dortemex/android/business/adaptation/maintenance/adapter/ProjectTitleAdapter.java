/*
 * Renders a row of maintenance categories in which the row at selectIndex gets a blue500,
 * medium-weight label and a visible underline, while every other row gets a regular-weight label
 * in a fixed color and an invisible underline. Tapping a row makes it the selection, scrolls the
 * linked list from setRelativeRV to the same position, and redraws all rows. setSelectIndex makes
 * the same selection and redraw from outside, without scrolling. The expanded flag only chooses
 * which of two styling branches runs, and both give the same visual result.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.inter.MaintenanceView;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTypeModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

/**
 * 项目分类adapter
 */
public class ProjectTitleAdapter extends BaseQuickAdapter<MaintenanceTypeModel, BaseViewHolder> {

    /**
     * Second list kept in step with this one: a click scrolls it to the tapped position, so it
     * must be set before the user taps a row.
     */
    private RecyclerView relativeRV;
    /**
     * Adapter position of the highlighted row; it starts at 0, so the first row is highlighted
     * until a click or setSelectIndex changes it.
     */
    private int selectIndex;
    private boolean expanded;
    private MaintenanceView listener;

    public ProjectTitleAdapter(MaintenanceView listener) {
        super(R.layout.item_by_type);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MaintenanceTypeModel item) {
        helper.setText(R.id.tv_project_name, item.getDisplayName());
        // Position is read when the click happens, so it stays correct after rows move. A failure
        // while scrolling, such as relativeRV not yet set, is printed and reported to the
        // usability tracker if that service is registered. The click is tracked either way.
        helper.getView(R.id.rl_type).setOnClickListener(view -> {
            try {
                selectIndex = helper.getAdapterPosition();
                relativeRV.smoothScrollToPosition(helper.getAdapterPosition());
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                if(THServiceManager.get(ITrackUsabilityDispatch.class) !=null){
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        if (expanded) {
            if (selectIndex == helper.getAdapterPosition()) {
                helper.setTextColor(R.id.tv_project_name, ContextCompat.getColor(mContext, R.color.blue500));
                THTextView tv_project_name = helper.itemView.findViewById(R.id.tv_project_name);
                tv_project_name.setTextAppearance(R.style.UIKIT_CN14_medium14);
                // setGone with true shows the underline, the same result as the VISIBLE call in
                // the collapsed branch.
                helper.setGone(R.id.view_select_line, true);
            } else {
                helper.setTextColor(R.id.tv_project_name, Color.parseColor("#363D4D"));
                THTextView tv_project_name = helper.itemView.findViewById(R.id.tv_project_name);
                tv_project_name.setTextAppearance(R.style.UIKIT_CN14_regular14);
                // INVISIBLE keeps the underline's space, so the row height matches the selected
                // row.
                helper.getView(R.id.view_select_line).setVisibility(View.INVISIBLE);
            }
        } else {
            if (selectIndex == helper.getAdapterPosition()) {
                helper.getView(R.id.view_select_line).setVisibility(View.VISIBLE);
                helper.setTextColor(R.id.tv_project_name, ContextCompat.getColor(mContext, R.color.blue500));
                THTextView tv_project_name = helper.itemView.findViewById(R.id.tv_project_name);
                tv_project_name.setTextAppearance(R.style.UIKIT_CN14_medium14);
            } else {
                helper.getView(R.id.view_select_line).setVisibility(View.INVISIBLE);
                helper.setTextColor(R.id.tv_project_name, Color.parseColor("#363D4D"));
                THTextView tv_project_name = helper.itemView.findViewById(R.id.tv_project_name);
                tv_project_name.setTextAppearance(R.style.UIKIT_CN14_regular14);
            }
        }
    }

    public void setExpanded(boolean expanded) {
        // Takes effect only on the next bind; rows already on screen restyle after setSelectIndex
        // or another refresh.
        this.expanded = expanded;
    }

    public void setRelativeRV(RecyclerView relativeRV) {
        this.relativeRV = relativeRV;
    }

    public void setSelectIndex(int selectIndex) {
        // Example: setSelectIndex(2) highlights the third row and refreshes every row, but does
        // not scroll relativeRV.
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

}
