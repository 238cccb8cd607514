/*
 * Binds quick message entries into a RecyclerView with one row type. Each row is a quick menu
 * holder given the whole list, and binding passes the row position and the current click callback
 * to that holder.
 */
package com.android.tuhukefu.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tuhukefu.bean.QuickMsgBean;
import com.android.tuhukefu.callback.ItemClickCallback;
import com.android.tuhukefu.widget.viewholder.QuickMenuViewHolder;
import com.dortemex.kefu.R;

import java.util.List;

public class QuickMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<QuickMsgBean> quickMsgList;
    private ItemClickCallback<QuickMsgBean> itemClickListener;


    public QuickMsgAdapter(Context context, List<QuickMsgBean> list) {
        inflater = LayoutInflater.from(context);
        quickMsgList = list;
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, since its size is read directly.
        return quickMsgList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((QuickMenuViewHolder) holder).onBindViewHolder(position, itemClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.kefu_view_holder_quick_menu, parent, false);
        return new QuickMenuViewHolder(view, quickMsgList);
    }

    /**
     * The callback is handed over at bind time, so it reaches only rows bound after it is set.
     */
    public void setOnItemClickListener(ItemClickCallback<QuickMsgBean> listener) {
        itemClickListener = listener;
    }
}
