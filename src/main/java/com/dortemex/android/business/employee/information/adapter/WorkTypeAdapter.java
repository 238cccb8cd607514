/*
 * Renders work-type groups, each as a title over a four-column grid of level buttons held by a
 * nested WorkTypeValueAdapter. The group matching the shared PositionModel gets a highlighted
 * title; button clicks in any grid are passed up to this adapter's item child click listener.
 */
package com.dortemex.android.business.employee.information.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.WorkTypeInfo;

import logging.Logger2;

public class WorkTypeAdapter extends BaseQuickAdapter<WorkTypeInfo, BaseViewHolder> {
    public WorkTypeAdapter(PositionModel clickPosition) {
        super(R.layout.item_shop_employee_work_type);
        this.clickPosition = clickPosition;
    }

    private void dispatchItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            Logger2.i("onItemClick " + position);
            // With no listener registered the call throws; the catch prints the exception and the
            // click is dropped.
            getOnItemChildClickListener().onItemChildClick(adapter, view, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-visible so each nested adapter can read it directly to decide button styles; must be
     * non-null when convert runs.
     */
    PositionModel clickPosition;

    @Override
    protected void convert(final BaseViewHolder helper, WorkTypeInfo item) {
        helper.setText(R.id.tv_group_title, item.getName());
        // The index comes from an equals-based lookup, so an item equal to an earlier one gets
        // that earlier index.
        int position = getData().indexOf(item);
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.itemRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        if (clickPosition.getPosition() == position) {
            helper.setTextColor(R.id.tv_group_title, mContext.getResources().getColor(R.color.th_lanhu_head_colors));
        } else {
            helper.setTextColor(R.id.tv_group_title, mContext.getResources().getColor(R.color.text_left_lable));
        }
        // A new child adapter is built on each bind with this group's index, so its buttons
        // compare against the current selection.
        WorkTypeValueAdapter workTypeAdapter = new WorkTypeValueAdapter(position, item, this);
        workTypeAdapter.setNewData(item.getLevelResponses());
        recyclerView.setAdapter(workTypeAdapter);
        workTypeAdapter.setOnItemClickListener((adapter, view, position1) -> dispatchItemChildClick(adapter, view, position1));


    }

}
