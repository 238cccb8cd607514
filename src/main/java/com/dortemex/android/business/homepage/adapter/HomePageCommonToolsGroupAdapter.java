/*
 * Binds tool groups, each row showing a group name above a nested five-column grid of the group's
 * items. Every bind builds a new layout manager and a new inner adapter, picking the edit adapter
 * or the normal tool adapter from the editable flag. Child clicks in the inner grid are forwarded
 * to the listener set through setOnChildItemClickListener.
 */
package com.dortemex.android.business.homepage.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.lib.uikit.util.DensityUtils2;

public class HomePageCommonToolsGroupAdapter extends BaseQuickAdapter<AppModuleInfo, BaseViewHolder> {

    private boolean editable = false;

    private OnItemChildClickListener childClickListener;

    public HomePageCommonToolsGroupAdapter() {
        super(R.layout.homepage_layout_common_tools_group);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        helper.setText(R.id.tvGroupName, item.getName());
        RecyclerView rvTools = helper.getView(R.id.rvTools);
        // Vertical scrolling is turned off, so the grid does not scroll on its own inside the
        // outer list.
        rvTools.setLayoutManager(new GridLayoutManager(mContext, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        TextView tvGroupName = helper.getView(R.id.tvGroupName);

        int padding = DensityUtils2.dp2px(16.0F);

        // In edit mode the title has 16dp padding on every side; in normal mode its bottom padding
        // is 0, so the grid sits directly under it.
        tvGroupName.setPadding(padding, padding, padding, editable ? padding : 0);
        //编辑模式
        if (editable) {
            BaseQuickAdapter editAdapter = new HomePageCommonToolsEditAdapter(item.getItems(), null);
            rvTools.setAdapter(editAdapter);
            // The listener receives the inner adapter and the position inside that group's grid,
            // not the group's position in this adapter.
            editAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (childClickListener != null) {
                    childClickListener.onItemChildClick(adapter, view, position);
                }
            });
        } else {
            // Style type 2 skips the icon style config and false hides the leave badge; with no
            // drag callback, a long press starts no drag.
            HomePageCommonToolsAdapter toolsAdapter = new HomePageCommonToolsAdapter(item.getItems(), null, 2, false);
            rvTools.setAdapter(toolsAdapter);
            toolsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (childClickListener != null) {
                    childClickListener.onItemChildClick(adapter, view, position);
                }
            });
            // Within this branch editable is always false, so the add icons stay hidden.
            toolsAdapter.setEditable(editable);
        }
    }

    /**
     * 设置编辑状态
     *
     * @param editable
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOnChildItemClickListener(OnItemChildClickListener listener) {
        this.childClickListener = listener;
    }
}
