/*
 * Shows each CheckPointDetailBean of a check question through its own CheckPointViewHolder.
 */
package com.dortemex.android.business.secondcar.adapter;

import android.content.Context;

import com.dortemex.android.business.secondcar.viewHolder.CheckPointViewHolder;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.CommonRecyclerAdapter;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.RecyclerViewHolder;
import com.dortemex.android.platform.takephoto.model.CheckPointDetailBean;

import java.util.List;

/**
 * 处理检查题目detail里的详情的adapter.
 */
public class CheckPointDetailAdapter extends CommonRecyclerAdapter<CheckPointDetailBean> {

    public CheckPointDetailAdapter(Context context, List<CheckPointDetailBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, CheckPointDetailBean pointDetail) {
        // Marking the holder non-recyclable stops RecyclerView from reusing this row view for
        // another detail, so each detail keeps its own view at the cost of extra views in memory.
        holder.setIsRecyclable(false);
        new CheckPointViewHolder(holder.itemView).setDataAndShow(pointDetail);
    }
}
