/*
 * Binds DocumentsPictureGroup rows through PictureGroupViewHolder. Each row's adapter position is
 * passed together with a selected position and an expanded flag that are fixed at construction, so
 * the holder can compare the two positions to mark the chosen group. No setters exist; changing
 * the selection means building a new adapter.
 */
package com.dortemex.android.business.secondcar.adapter;

import android.content.Context;

import app.secondcar.model.DocumentsPictureGroup;

import com.dortemex.android.business.secondcar.viewHolder.PictureGroupViewHolder;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.CommonRecyclerAdapter;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.RecyclerViewHolder;

import java.util.List;

/**
 * 标题：技师检测项图片选择类目适配器<br>
 */
public class CheckGroupAdapter extends CommonRecyclerAdapter<DocumentsPictureGroup> {

    /**
     * Stays 0 when the two-argument constructor is used, so the first row is then treated as the
     * selected position.
     */
    private int selectedPosition;
    private boolean isExpanded = false;

    public CheckGroupAdapter(Context context, List<DocumentsPictureGroup> data, int layoutId) {
        super(context, data, layoutId);
    }

    public CheckGroupAdapter(Context context, List<DocumentsPictureGroup> data, int layoutId,int selectedPosition) {
        super(context, data, layoutId);
        this.selectedPosition = selectedPosition;
    }

    public CheckGroupAdapter(Context context, List<DocumentsPictureGroup> data, int layoutId,int selectedPosition,boolean isExpanded) {
        super(context, data, layoutId);
        this.selectedPosition = selectedPosition;
        this.isExpanded = isExpanded;
    }

    @Override
    public void convert(RecyclerViewHolder holder, DocumentsPictureGroup checkProjectItem) {
        // getAdapterPosition gives the row's current position and can be RecyclerView.NO_POSITION
        // (-1) while the layout is being updated.
        new PictureGroupViewHolder(holder.itemView).setDataAndShow(checkProjectItem, holder.getAdapterPosition() ,selectedPosition,isExpanded);
    }
}
