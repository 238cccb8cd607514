/*
 * Shows each inspection project as a row with its name and a nested list of its check items,
 * filled by a new ProjectCheckListAdapter on every bind. A tap on a nested item is resolved to its
 * DeviceCheckItemModel and passed, with the owning project, to the listener set through
 * setClickItemListener. With no listener set, taps do nothing.
 */
package com.dortemex.android.business.monitor.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.model.DeviceCheckItemModel;
import com.dortemex.android.business.monitor.model.DeviceCheckProjectModel;

/**
 * 巡检项目Adapter
 *
 */
public class CheckProjectAdapter extends BaseQuickAdapter<DeviceCheckProjectModel, BaseViewHolder> {

    /**
     * Gets both the parent project and the tapped item, so callers need no lookup to find which
     * project the item belongs to.
     */
    public interface CheckItemClickListener {
        /**
         * 检测项目item点击回调
         *
         * @param deviceCheckProject 巡检项目
         * @param item               巡检项目下的检测项目
         */
        void clickItem(DeviceCheckProjectModel deviceCheckProject, DeviceCheckItemModel item);
    }

    private CheckItemClickListener clickListener;

    public CheckProjectAdapter() {
        super(R.layout.business_monitor_item_check_project);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DeviceCheckProjectModel item) {
        helper.setText(R.id.tvProjectName, item.getCheckProjectName());

        RecyclerView rvCheckList = helper.getView(R.id.rvCheckList);
        // The nested list refuses vertical scrolling, so vertical drags are left to the outer
        // list.
        rvCheckList.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        ProjectCheckListAdapter checkListAdapter = new ProjectCheckListAdapter();
        rvCheckList.setAdapter(checkListAdapter);
        checkListAdapter.setNewData(item.getCheckFunctionList());
        // The lambda captures this bind's project and adapter, so a recycled row reports the
        // project it now shows.
        checkListAdapter.setOnItemClickListener((adapter, view, position) -> onChildItemClick(item, checkListAdapter, adapter, view, position));
    }

    /**
     * 检测列表项点击事件
     */
    private void onChildItemClick(DeviceCheckProjectModel deviceCheckProject, ProjectCheckListAdapter checkListAdapter, BaseQuickAdapter adapter, View view, int position) {
        if (clickListener != null) {
            // position indexes the nested adapter's data, not this adapter's projects.
            DeviceCheckItemModel item = checkListAdapter.getData().get(position);
            clickListener.clickItem(deviceCheckProject, item);
        }
    }

    /**
     * 设置item点击事件
     *
     * @param clickListener 监听
     */
    public void setClickItemListener(CheckItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
