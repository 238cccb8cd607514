package com.dortemex.android.lib.widget.recyclerview.recyclerviewhelper;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * {@link CommonRecyclerAdapter} 创建的 ViewHolder。
 */
public class RecyclerViewHolder extends BaseViewHolder {

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
