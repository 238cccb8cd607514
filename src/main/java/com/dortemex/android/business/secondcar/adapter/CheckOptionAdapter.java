/*
 * Binds DocumentsPictureItem rows through PictureItemViewHolder, passing each row's adapter
 * position along with a selected index, a maximum count and a checkable flag. All three values are
 * fixed at construction and shared by every row.
 */
package com.dortemex.android.business.secondcar.adapter;

import android.content.Context;

import app.secondcar.model.DocumentsPictureItem;

import com.dortemex.android.business.secondcar.viewHolder.PictureItemViewHolder;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.CommonRecyclerAdapter;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.RecyclerViewHolder;

import java.util.List;

/**
 * 标题：技师检测项图片选择子项适配器<br>
 */
public class CheckOptionAdapter extends CommonRecyclerAdapter<DocumentsPictureItem> {

    private int selectedIndex;
    private int maxCount;
    private boolean isCheckable;

    public CheckOptionAdapter(Context context, List<DocumentsPictureItem> data, int layoutId, int selectedIndex,int maxCount, boolean isCheckable) {
        super(context, data, layoutId);
        this.selectedIndex = selectedIndex;
        this.maxCount = maxCount;
        this.isCheckable = isCheckable;
    }

    @Override
    public void convert(RecyclerViewHolder holder, DocumentsPictureItem checkProjectItem) {
        // Passing the live adapter position lets the holder compare each row with selectedIndex.
        new PictureItemViewHolder(holder.itemView).setDataAndShow(checkProjectItem, selectedIndex, holder.getAdapterPosition() ,maxCount, isCheckable);
    }
}
