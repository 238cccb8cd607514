/*
 * Binds each IdTitleItem row by building an AppearancePaintViewHolder over the row view and
 * passing it the part-change listener and the repair bean. Every row receives the same bean
 * instance, so all rows read and write one shared AppearancePaintRepairBean. Set the listener and
 * the bean before rows bind: convert reads the field directly, so it stays null unless the getter
 * or the setter has already run.
 */
package com.dortemex.android.business.secondcar.adapter;

import android.content.Context;

import app.secondcar.model.IdTitleItem;

import com.dortemex.android.business.secondcar.model.AppearancePaintRepairBean;
import com.dortemex.android.business.secondcar.viewHolder.AppearancePaintViewHolder;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.CommonRecyclerAdapter;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.RecyclerViewHolder;

import java.util.List;

/**
 * 外观油漆修复的Adapter
 */
public class AppearancePaintAdapter extends CommonRecyclerAdapter<IdTitleItem> {

    public AppearancePaintViewHolder.PartChangeListener changeAreaColorListener;
    public AppearancePaintRepairBean appearancePaintRepairBean;

    public AppearancePaintAdapter(Context context, List<IdTitleItem> data, int layoutId) {
        super(context, data, layoutId);
    }

    /**
     * Lazily creates an empty bean on first access, so callers always get a non-null object to
     * fill.
     */
    public AppearancePaintRepairBean getAppearancePaintRepairBean() {
        if (appearancePaintRepairBean == null) {
            appearancePaintRepairBean = new AppearancePaintRepairBean();
        }
        return appearancePaintRepairBean;
    }

    public void setAppearancePaintRepairBean(AppearancePaintRepairBean appearancePaintRepairBean) {
        // A null argument is replaced by a fresh empty bean rather than stored, which keeps the
        // field non-null after any set.
        if (appearancePaintRepairBean == null) {
            this.appearancePaintRepairBean = new AppearancePaintRepairBean();
        } else {
            this.appearancePaintRepairBean = appearancePaintRepairBean;
        }
    }

    public void setChangeAreaColor(AppearancePaintViewHolder.PartChangeListener listener) {
        this.changeAreaColorListener = listener;
    }

    @Override
    public void convert(RecyclerViewHolder holder, IdTitleItem idTitleItem) {
        // A new holder is created on each bind and captures the listener and bean current at that
        // moment, so later changes reach a row only when it binds again.
        new AppearancePaintViewHolder(holder.itemView, changeAreaColorListener, appearancePaintRepairBean).setDataAndShow(idTitleItem);
    }
}
