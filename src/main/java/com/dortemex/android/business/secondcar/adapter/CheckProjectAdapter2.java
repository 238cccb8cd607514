/*
 * Binds each CheckProjectItem through CheckProjectViewHolder, handing the holder both the row's
 * item and the whole list the adapter was built with.
 */
package com.dortemex.android.business.secondcar.adapter;

import android.content.Context;

import com.dortemex.android.business.secondcar.model.CheckProjectItem;
import com.dortemex.android.business.secondcar.viewHolder.CheckProjectViewHolder;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.CommonRecyclerAdapter;
import com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper.RecyclerViewHolder;

import java.util.List;

/**
 * Description:  检测项列表adapter.
 */
public class CheckProjectAdapter2 extends CommonRecyclerAdapter<CheckProjectItem> {

    /**
     * Keeps the list reference the constructor received, so each holder sees that list; it is not
     * refreshed if the adapter is later given different data.
     */
    private List<CheckProjectItem> checkProjectItems;
    public CheckProjectAdapter2(Context context, List<CheckProjectItem> data, int layoutId) {
        super(context, data, layoutId);
        checkProjectItems = data;
    }

    @Override
    public void convert(RecyclerViewHolder holder, CheckProjectItem checkProjectItem) {
        new CheckProjectViewHolder(holder.itemView).setDataAndShow(checkProjectItem,checkProjectItems);
    }


}
