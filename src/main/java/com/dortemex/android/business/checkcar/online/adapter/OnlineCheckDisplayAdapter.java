/*
 * Shows each SubCheckItemModel as a titled card holding a nested, non-scrolling list of its check
 * sub-items, built with a fresh OnlineCheckOperateAdapter on every bind. A tap on a nested row
 * goes to the child item listener with the parent model and position. A tap on a row's knowledge
 * view goes to the CheckItemView to open that sub-item's docs. The flag code is copied into each
 * nested adapter when it is created, so it must be set before rows bind.
 */
package com.dortemex.android.business.checkcar.online.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.checkcar.CheckItemClickListener;
import app.checkcar.CheckItemView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online.model.SubCheckItemModel;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;

public class OnlineCheckDisplayAdapter extends BaseQuickAdapter<SubCheckItemModel, BaseViewHolder> {
    /**
     * Optional; while it is null, taps on nested rows are ignored.
     */
    private CheckItemClickListener childItemListener;
    private CheckItemView knowledgeListener;

    /**
     * Copied into each nested adapter when that adapter is created, so a later change only reaches
     * rows bound afterwards.
     */
    private String flagCode;

    /**
     * The same listener opens knowledge pages here and is also handed to each nested adapter for
     * its logging calls.
     */
    OnlineCheckDisplayAdapter(CheckItemView listener) {
        super(R.layout.item_online_check_display_v3);
        this.knowledgeListener = listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, SubCheckItemModel item) {
        helper.setText(R.id.tv_sub_name, item.getDisplayName());
        RecyclerView childRecyclerView = helper.getView(R.id.rv_check_items);

        // When the sub-item list is null or empty, the nested list's adapter is removed.
        if (item.getCheckSubItems() != null && item.getCheckSubItems().size() > 0) {
            // The nested title joins parent name and display name with a space, so "Engine" and
            // "Oil" give "Engine Oil".
            OnlineCheckOperateAdapter onlineCheckOperateAdapter = new OnlineCheckOperateAdapter(knowledgeListener, item.getParentName() + " " + item.getDisplayName(), item.getCheckSubItems());
            onlineCheckOperateAdapter.setmFlagCode(flagCode);
            onlineCheckOperateAdapter.setOnItemClickListener((adapter, view, position) -> {
                dispatchChildClick(item, adapter, view, position);
            });
            onlineCheckOperateAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                dispatchKnowledgeClick(item, adapter, view, position);
            });

            // Turning off vertical scrolling makes the nested list lay out in full inside the
            // outer list instead of scrolling on its own.
            childRecyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            childRecyclerView.setAdapter(onlineCheckOperateAdapter);
            // The RecyclerView is reused across binds, so without this guard each rebind would
            // stack another 12-unit top spacing.
            if (childRecyclerView.getItemDecorationCount() == 0) {
                childRecyclerView.addItemDecoration(new SpaceItemDecoration(12.0F, Decoration.TOP));
            }
            onlineCheckOperateAdapter.setNewData(item.getCheckSubItems());
        } else {
            // Removing the adapter stops a recycled card from showing a previous item's sub-items.
            childRecyclerView.setAdapter(null);
        }


    }

    private void dispatchKnowledgeClick(SubCheckItemModel item, BaseQuickAdapter adapter, View view, int position) {
        if (knowledgeListener != null) {
            // position indexes the parent's sub-item list, the same list the nested adapter
            // displays.
            knowledgeListener.goKnowledgePage(item.getCheckSubItems().get(position).getDocs());

        }
    }

    private void dispatchChildClick(SubCheckItemModel item, BaseQuickAdapter adapter, View view, int position) {

        if (childItemListener != null) {
            childItemListener.onChildItemClick(item, item.getCheckSubItems(), position);

        }

    }

    public void setChildItemListener(CheckItemClickListener childItemListener) {
        this.childItemListener = childItemListener;
    }

    public void setmFlagCode(String flagCode) {
        this.flagCode = flagCode;
    }

}
